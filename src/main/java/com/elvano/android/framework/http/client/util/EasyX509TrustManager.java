/*
 * Wraps the default-algorithm X509 trust manager built from a caller-supplied KeyStore and
 * forwards each check to it. Server checks first reject a null or empty chain or auth type,
 * logging and throwing CertificateException, and only then delegate. Client checks and accepted
 * issuers pass straight through.
 */
package com.elvano.android.framework.http.client.util;

import android.util.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {

    private X509TrustManager standardTrustManager = null;

    public EasyX509TrustManager(KeyStore keystore)
            throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        factory.init(keystore);

        TrustManager[] trustmanagers = factory.getTrustManagers();
        // An empty result is reported as NoSuchAlgorithmException, so the constructor still throws
        // only its two declared exception types.
        if (trustmanagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }

        // Only the first manager is kept, and a non-X509 entry would throw ClassCastException at
        // this cast.
        this.standardTrustManager = (X509TrustManager) trustmanagers[0];
    }

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] certificates, String authType)
            throws java.security.cert.CertificateException {
        standardTrustManager.checkClientTrusted(certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        CertificateException e = null;
        // The chain is tested first, so a null chain with a null authType reports the chain
        // message and never reaches the length read in the log line below.
        if (chain == null || chain.length == 0) {
            e = new CertificateException("Certificate chain is invalid.");
        } else if (authType == null || authType.length() == 0) {
            e = new CertificateException("Authentication type is invalid.");
        }

        if (e != null) {
            Log.e("efun", "Certificate error", e);
            throw new CertificateException(e);
        }

        Log.i("efun", "Chain includes " + chain.length + " certificates.");
        // validate the chain against the platform trust store
        standardTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return standardTrustManager.getAcceptedIssuers();
    }

}
