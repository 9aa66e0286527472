/*
 * Builds a TLS SSLContext whose only trust manager is the platform's default X509 one. It returns
 * that manager together with the context's socket factory, the pair an OkHttp client is configured
 * with for HTTPS.
 */
package com.cyreza.jetpack.network.okhttp.https;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL parameters for OkHttp that trust the platform's CAs; its callers pass no certificates and no
 * client key store.
 */
public class HttpsManager {

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            tmf.init((KeyStore) null);
            SSLParams params = new SSLParams();
            params.trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = sslContext.getSocketFactory();
            return params;
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked as an AssertionError holding the cause.
            throw new AssertionError(e);
        }
    }
}
