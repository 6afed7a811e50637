package com.elvano.bcore.utils;

import android.util.Base64;

import com.elvano.bcore.base.BCoreLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers for the tokens and order data the platform sends.
 */
public class UesUtils {

    /** The RSA public key of a base64 X.509 text; null when it can't be read. */
    public static PublicKey getPublicKeyFromBase64String(String key) {
        try {
            // A malformed base64 text throws here, and the catch below turns that into null.
            byte[] bytes = Base64.decode(key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Exception e) {
            BCoreLog.w("public key failed: " + e);
            return null;
        }
    }

    /** One block (at most 245 bytes for a 2048-bit key) encrypted with RSA/ECB/PKCS1Padding. */
    public static byte[] encryptRSAEx(byte[] data, int offset, int length, PublicKey key) throws Exception {
        // A cipher is created per call because a Cipher instance keeps state between init and
        // doFinal.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Longer data must be split by the caller. For a 2048-bit key, the 256-byte block minus 11
        // bytes of padding gives 245 bytes of input.
        return cipher.doFinal(data, offset, length);
    }
}
