/*
 * Lazily created singleton that builds Retrofit instances on the shared OkHttp client, with
 * RxJava2 call adapters and a JSON converter given the key and iv.
 */
package com.cyreza.jetpack.network.retrofit2;

import com.cyreza.jetpack.network.okhttp.OkHttpDelegate;
import com.cyreza.jetpack.network.security.json.JsonConverterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @Description: 创建retrofit
 */
public class RetrofitDelegate {

    private Retrofit retrofit;

    private static class InstanceHolder {
        /**
         * The holder class loads on the first getInstance call, which gives thread-safe lazy
         * creation without locking.
         */
        private static RetrofitDelegate INSTANCE = new RetrofitDelegate();
    }

    public static RetrofitDelegate getInstance() {
        return RetrofitDelegate.InstanceHolder.INSTANCE;
    }

    private RetrofitDelegate() {

    }

    public Retrofit getRetrofit(String baseUrl, String key, String iv) {
        //禁用HTML转义
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Every call builds a new instance and replaces the stored field. The key and iv reach the
        // converter in that array order. Retrofit rejects a baseUrl whose path lacks a trailing
        // slash.
        return this.retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create(gson, new String[]{key, iv}))
                .client(OkHttpDelegate.getInstance().getClient())
                .baseUrl(baseUrl)
                .build();
    }
}
