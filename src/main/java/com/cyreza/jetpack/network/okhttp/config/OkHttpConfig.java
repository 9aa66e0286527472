/*
 * Supplies the pieces OkHttpDelegate puts on its client: the token header interceptor, a
 * body-level logging interceptor and SSL parameters. It also holds timeout, retry, header and
 * log-level settings that are read by no code shown here.
 */
package com.cyreza.jetpack.network.okhttp.config;

import android.util.Pair;

import com.cyreza.jetpack.network.okhttp.HttpLogger;
import com.cyreza.jetpack.network.okhttp.https.HttpsManager;
import com.cyreza.jetpack.network.okhttp.https.SSLParams;

import java.util.List;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * @ClassName: OkHttpConfig
 */
public class OkHttpConfig {

    /**
     * One instance per config object. Each configHeaderInterceptor call replaces its header list
     * and returns this same object, so every client holding it sees the latest list.
     */
    private TokenInterceptor       tokenInterceptor;

    private Cache mCache;
    private static final int CACHE_SIZE = 5 * 1024 * 1024;
    private static final String CACHE_PATH = "/cache";

    public OkHttpConfig() {
        tokenInterceptor = new TokenInterceptor();
    }

    /**
     * 日志拦截器
     * 用于配置OkHttp的log记录网络请求日志
     *
     * @return okhttp3.logging.HttpLoggingInterceptor
     */
    public HttpLoggingInterceptor getLoggingInterceptors() {
        // Each call makes a new HttpLogger with its own per-thread buffers, so two interceptors
        // from this method never share buffered lines.
        HttpLoggingInterceptor loggerInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggerInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggerInterceptor;
    }

    /**
     * Token 拦截器
     * 这边可以构造一个Header参数
     *
     * @return okhttp3.Interceptor
     */
    public TokenInterceptor configHeaderInterceptor(List<Pair<String, String>> headerParam) {
        //添加公共请求头参数
        if (tokenInterceptor != null) {
            // Stores the list itself, so later changes the caller makes to it show up in later
            // requests; null means no common headers.
            tokenInterceptor.setHeaderParam(headerParam);
        }
        return tokenInterceptor;
    }

    /**
     * 公共请求头
     *
     * @return okhttp.Headers
     */
    public Headers configCommonHeaders() {
        return null;
    }

    /**
     * 网络连接超时时间
     *
     * @return long
     */
    public long configConnectTimeoutMills() {
        // In milliseconds: 10_000 ms is 10 s.
        return 10_000;
    }

    /**
     * 读取数据超时的时间
     *
     * @return long
     */
    long configReadTimeoutMills() {
        // In milliseconds: 2_000_000 ms is 2,000 s, about 33 minutes 20 seconds. Unlike its
        // neighbours, this method is package-private.
        return 2_000_000;
    }

    /**
     * 失败后自动重连
     *
     * @return boolean
     */
    public boolean configIsRetryOnConnectionFailure() {
        return true;
    }

    /**
     * 用于配置是否需要开启log
     * 线上环境记得要关闭log，避免用户流量浪费
     *
     * @return okhttp3.logging.HttpLoggingInterceptor.Level
     */
    private HttpLoggingInterceptor.Level configLogLevel() {
        //Level.BASIC:仅仅打印请求方法、请求URL和响应状态码
        //Level.BODY:打印请求和响应的消息头、内容消息
        return HttpLoggingInterceptor.Level.NONE;
    }

    /**
     * 配置HTTPS的相关参数
     *
     * @return SSLParams
     */
    public SSLParams configHttps() {
        // OkHttpDelegate wraps this call in a catch, so a failure here leaves that client on
        // default TLS.
        return HttpsManager.getSslSocketFactory(null, null, null);
    }


    public Cache getCache() {
        return mCache;
    }
}
