/*
 * Lazily built singleton holding the shared OkHttpClient. It ignores system proxies, adds the
 * token header interceptor and then the body-level logger, and tries to install the SSL settings
 * from OkHttpConfig. If that fails, the client keeps OkHttp's default TLS setup.
 */
package com.cyreza.jetpack.network.okhttp;

import com.cyreza.jetpack.network.okhttp.config.OkHttpConfig;
import com.cyreza.jetpack.network.okhttp.https.SSLParams;

import java.net.Proxy;

import okhttp3.OkHttpClient;

/**
 * @ClassName: OkHttpDelegate
 */
public class OkHttpDelegate {

    private OkHttpClient           client;
    private OkHttpConfig           httpConfig;

    public static OkHttpDelegate getInstance() {
        // The holder class is initialised on first use, so the client is built once, on the first
        // getInstance call, and the JVM makes that initialisation thread-safe.
        return InstanceHolder.INSTANCE;
    }

    private OkHttpDelegate() {
        this.httpConfig = new OkHttpConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //清除系统代理
        builder.proxy(Proxy.NO_PROXY);
        //通用Header
        builder.addInterceptor(httpConfig.configHeaderInterceptor(null));
        //日志拦截器
        builder.addInterceptor(httpConfig.getLoggingInterceptors());
        //配置HTTPS
        try {
            SSLParams sslParams = httpConfig.configHttps();
            // Any throwable from building the SSL parameters is swallowed here and the builder
            // goes on without them.
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        } catch (Throwable e) {
        }
        client = builder.build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    private static class InstanceHolder {

        private static OkHttpDelegate INSTANCE = new OkHttpDelegate();
    }
}
