/*
 * Retrofit converter factory whose converters read each response body as text, decrypt it with the
 * stored key and IV, and parse the result with Gson into the type Retrofit asks for.
 */
package com.cyreza.jetpack.network.security.json;

import com.cyreza.jetpack.network.security.EncryUtil;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson over AES text: response bodies are decrypted with EncryUtil before parsing. keys = {key, iv}.
 */
public class JsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final String key;
    private final String iv;

    public static JsonConverterFactory create(Gson gson, String[] keys) {
        // keys must hold at least two entries; with fewer, an ArrayIndexOutOfBoundsException is
        // thrown here.
        return new JsonConverterFactory(gson, keys[0], keys[1]);
    }

    private JsonConverterFactory(Gson gson, String key, String iv) {
        this.gson = gson;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The Gson adapter is looked up once per call type, when the converter is created, not on
        // every response.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                return adapter.fromJson(EncryUtil.decryptAes(body.string(), key, iv));
            } finally {
                // The body is closed even when decryption or parsing throws.
                body.close();
            }
        };
    }
}
