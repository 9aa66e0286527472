/*
 * Base for API service classes. A subclass supplies the host URL and Retrofit interface, then
 * calls createService to fill api before any request. buildRequestBody serializes parameters to
 * JSON, AES-encrypts the text with KEY and IV, and sends it as the body. The converter receives
 * the same KEY and IV.
 */
package com.cyreza.jetpack.network.retrofit2;

import android.text.TextUtils;
import android.util.Pair;

import com.cyreza.jetpack.network.reactivex.RxUtil;
import com.cyreza.jetpack.network.security.EncryUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @Description: 抽出retrofit，方便使用，见实现子类
 */
public abstract class RetrofitService<T> {
    private static final String TAG = "RetrofitService";
    /**
     * Null until createService runs.
     */
    protected T api;
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String KEY = "<AES_KEY>";
    public static final String IV = "<AES_IV>";

    protected final void createService() {
        // An empty or null URL fails fast here rather than inside Retrofit.
        if (TextUtils.isEmpty(provideHostUrl())) {
            throw new NullPointerException("plz provide your url for http request");
        }
        this.api = RetrofitDelegate.getInstance().getRetrofit(provideHostUrl(), KEY, IV).create(apiClass());
    }

    /**
     * This method's type parameter T is independent of the class's API type T.
     */
    protected final <T> Observable<T> scheduler(Observable<T> observable) {
        return RxUtil.SCHEDULER(observable);
    }

    protected final <T> Single<T> scheduler(Single<T> single) {
        return RxUtil.SCHEDULER(single);
    }

    /**
     * 统一的参数，转成JSON后AES加密
     */
    public final RequestBody buildRequestBody(List<Pair<String, Object>> mapParam) {
        JSONObject jsonObject = new JSONObject();
        if (mapParam != null && mapParam.size() > 0) {
            for (int i = 0; i < mapParam.size(); i++) {
                Pair<String, Object> pair = mapParam.get(i);
                // Pairs with a null key or a null value are skipped.
                if (pair.first != null && pair.second != null) {
                    try {
                        if (pair.second instanceof Integer) {
                            jsonObject.put(String.valueOf(pair.first), (int) pair.second);
                        }
                        if (pair.second instanceof String) {
                            jsonObject.put(String.valueOf(pair.first), String.valueOf(pair.second));
                        }
                        // Every non-null value reaches this put, which overwrites any earlier put
                        // for the same key. A value that JSONObject rejects is dropped silently by
                        // the catch.
                        if (pair.second instanceof Object) {
                            jsonObject.put(String.valueOf(pair.first), pair.second);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // With a null or empty list this is "{}", which is still encrypted and sent.
        String jsonData = jsonObject.toString();
        Logger.d("======= " + jsonData);
        String result = EncryUtil.encryptAes(jsonData, KEY, IV);
        Logger.d("======= " + result);
        // The whole body is the encrypted string, labeled with the JSON media type.
        return RequestBody.create(MEDIA_TYPE_JSON, result);
    }

    protected abstract Class<T> apiClass();

    protected abstract String provideHostUrl();

    protected abstract List<Pair<String, String>> getHeaderParam();

}
