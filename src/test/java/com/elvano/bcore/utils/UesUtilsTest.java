/*
 * Checks UesUtils against a fresh 2048-bit RSA key pair. The public key is passed in as a Base64
 * string and a slice of a byte array is encrypted with it. The resulting block is then decrypted
 * with the "RSA/ECB/PKCS1Padding" cipher and the private key to prove the round trip.
 */
package com.elvano.bcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class UesUtilsTest {

    @Test
    public void encryptsABlockWithTheBase64PublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        PublicKey key = UesUtils.getPublicKeyFromBase64String(
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        byte[] text = "xxtoken-123&2001".getBytes("UTF-8");
        // Offset 2 and length text.length - 2 skip the leading "xx", so only "token-123&2001" is
        // encrypted.
        byte[] block = UesUtils.encryptRSAEx(text, 2, text.length - 2, key);
        // A 2048-bit key gives 2048 / 8 = 256 bytes per block, whatever the input length.
        assertEquals(256, block.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("token-123&2001", new String(cipher.doFinal(block), "UTF-8"));
        // For this input the helper returns null instead of throwing.
        assertNull(UesUtils.getPublicKeyFromBase64String("bm90IGEga2V5"));
    }
}
