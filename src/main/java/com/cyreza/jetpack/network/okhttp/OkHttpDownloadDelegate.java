/*
 * Builds a separate OkHttpClient for downloads with a caller-supplied logger and long timeouts.
 * Unlike OkHttpDelegate, it adds no header interceptor and does not clear the system proxy. The
 * SSL setup is tried the same way, and a failure leaves OkHttp's default TLS in place.
 */
package com.cyreza.jetpack.network.okhttp;

import com.cyreza.jetpack.network.okhttp.https.HttpsManager;
import com.cyreza.jetpack.network.okhttp.https.SSLParams;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * @ClassName: OkHttpDownloadDelegate
 */
public class OkHttpDownloadDelegate {

    private OkHttpClient client;
    /**
     * In seconds: 300 s, or five minutes, applied separately to connect, read and write.
     */
    private static final long TIME_OUT = 300;

    public OkHttpDownloadDelegate(HttpLogger httpLogger) {
        HttpLoggingInterceptor loggingInterceptors = new HttpLoggingInterceptor(httpLogger);
        // BODY makes the interceptor pass request and response headers and bodies to the given
        // logger.
        loggingInterceptors.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                //设置日志
                .addInterceptor(loggingInterceptors)
                //设置超时
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        SSLParams sslParams = null;
        try {
            // Any throwable from building or applying the SSL parameters is swallowed, so the
            // client is still built.
            sslParams = HttpsManager.getSslSocketFactory(null, null, null);
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        } catch (Throwable e) {
        }
        client = builder
                .build();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
