/*
 * OkHttp interceptor that rebuilds each request with headers read fresh from SdkPrefs at call
 * time: token, platform, any common headers, language and ip. It then passes the new request down
 * the chain.
 */
package com.cyreza.jetpack.network.okhttp.config;

import android.text.TextUtils;
import android.util.Pair;

import com.cyreza.jetpack.data.local.SdkPrefs;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @ClassName: TokenInterceptor
 */
public class TokenInterceptor implements Interceptor {

    /**
     * Set through OkHttpConfig.configHeaderInterceptor and read on every request without copying.
     */
    private  List<Pair<String, String>> headerParam;

    public void setHeaderParam(List<Pair<String, String>> headerParam) {
        this.headerParam = headerParam;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SdkPrefs.getUserToken();
        String language = SdkPrefs.getLanguage();
        String realIp = SdkPrefs.getRealIp();
        Request.Builder builder = request.newBuilder();

        // The token header is skipped when the stored token is empty, so requests made before
        // sign-in go out without it.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
            Logger.d("TokenInterceptor token added");
        }

        // addHeader appends rather than replaces, so a header the caller already set under the
        // same name ends up sent twice.
        builder.addHeader("platform", "1");
        // The common headers handed to configHeaderInterceptor go on every request.
        if (headerParam != null) {
            for (Pair<String, String> header : headerParam) {
                builder.addHeader(header.first, header.second);
            }
        }
        builder.addHeader("language", language);

        //请求数据的时候增加公共ip请求header
        if (!TextUtils.isEmpty(realIp)) {
            // The header carries the value SdkPrefs derives from realIp, not the raw address.
            String base64String = SdkPrefs.getIpBase64String(realIp);
            builder.addHeader("ip", base64String);
            Logger.d("TokenInterceptor realIp = " + realIp + " base64Ip = " + base64String);
        }

        Request newRequest = builder.build();
        Logger.d("TokenInterceptor language = " + language );
        // Only the rebuilt request goes on; the original is left unchanged.
        return chain.proceed(newRequest);
    }
}
