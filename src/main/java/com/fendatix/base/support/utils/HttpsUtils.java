/*
 * Turns optional certificate streams and an optional BKS client key store into a TLS SSLContext.
 * The context's socket factory is returned together with the same X509TrustManager it was
 * initialised with. The steps run in order: trust managers are built, the first X.509 one is
 * picked, key managers are prepared and the context is initialised with both. Any security or I/O
 * failure along the way becomes an IllegalStateException.
 */
package com.fendatix.base.support.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the TLS socket factory of the HTTP client. Without certificates the platform's trusted
 * roots are used; with certificates only those are trusted. A BKS key store with its password
 * adds a client key.
 */
public class HttpsUtils {

    /**
     * Holds the socket factory and the exact trust manager inside it, so a caller that needs both
     * gets a matching pair.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    private HttpsUtils() {
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            X509TrustManager trustManager = chooseTrustManager(prepareTrustManager(certificates));
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array and a null random source leave both choices to the
            // platform's defaults.
            sslContext.init(prepareKeyManager(bksFile, password), new TrustManager[]{trustManager}, null);
            SSLParams sslParams = new SSLParams();
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (GeneralSecurityException | IOException e) {
            // Checked failures are rethrown unchecked, so a malformed certificate or a wrong
            // password fails here, at set-up.
            throw new IllegalStateException("cannot set up TLS", e);
        }
    }

    private static TrustManager[] prepareTrustManager(InputStream[] certificates) throws GeneralSecurityException, IOException {
        KeyStore keyStore = null;
        // A null or empty array leaves keyStore null, and factory.init(null) then falls back to
        // the platform's default trusted roots.
        if (certificates != null && certificates.length > 0) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from null creates an empty store that can take entries.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                Certificate cert = certificateFactory.generateCertificate(certificate);
                // Aliases are the array positions "0", "1", and so on, so every certificate gets
                // its own entry.
                keyStore.setCertificateEntry(Integer.toString(index++), cert);
                // Each stream is closed here once it is parsed.
                certificate.close();
            }
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        return factory.getTrustManagers();
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) throws GeneralSecurityException, IOException {
        // Both are needed for a client key; if either is null the context gets no key managers
        // from here.
        if (bksFile == null || password == null) {
            return null;
        }
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        // The same password opens the store and then unlocks the keys inside it.
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(clientKeyStore, password.toCharArray());
        return factory.getKeyManagers();
    }

    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        // Takes the first X509TrustManager in array order.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }
}
