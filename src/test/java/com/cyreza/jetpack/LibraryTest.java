/*
 * Robolectric tests that drive the library's network, preference, cache and enum lookup classes
 * directly. The network tests need no outside host: one answers from an interceptor, the other
 * from a JDK HttpServer on a free local port. The request-body test checks that a body built by
 * RetrofitService decodes back to the same JSON, but only with its own key.
 */
package com.cyreza.jetpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;

import com.cyreza.dpreference.DPreference;
import com.cyreza.jetpack.common.EnumMap.EnumCode;
import com.cyreza.jetpack.common.EnumMap.EnumCodeMap;
import com.cyreza.jetpack.common.EnumMap.EnumKey;
import com.cyreza.jetpack.common.EnumMap.EnumStringMap;
import com.cyreza.jetpack.data.local.CacheUtils;
import com.cyreza.jetpack.network.okhttp.HttpLogger;
import com.cyreza.jetpack.network.okhttp.OkHttpDownloadDelegate;
import com.cyreza.jetpack.network.okhttp.config.OkHttpConfig;
import com.cyreza.jetpack.network.retrofit2.RetrofitService;
import com.cyreza.jetpack.network.security.json.JsonConverterFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library's network, preference, cache and lookup parts, through its own classes. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replays a request body as a response with the same content type, decodes it with the given
     * key and RetrofitService.IV, and returns the JSON text.
     */
    private static String readBack(RequestBody body, String key) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        ResponseBody response = ResponseBody.create(body.contentType(), buffer.readUtf8());
        return JsonConverterFactory.create(new Gson(), new String[]{key, RetrofitService.IV})
                .responseBodyConverter(JsonObject.class, new Annotation[0], null).convert(response).toString();
    }

    @Test
    public void apiBodyReadsBackWithTheKeyOnly() throws Exception {
        // A minimal subclass; the host URL is never contacted, since the body is only built and
        // read back.
        RetrofitService<Object> service = new RetrofitService<Object>() {
            @Override protected Class<Object> apiClass() { return Object.class; }
            @Override protected String provideHostUrl() { return "http://127.0.0.1/"; }
            @Override protected List<Pair<String, String>> getHeaderParam() { return null; }
        };
        RequestBody body = service.buildRequestBody(Arrays.asList(
                new Pair<>("username", "a@b.com"), new Pair<>("inviteCode", 42)));
        // The number 42 stays a JSON number rather than a string.
        assertEquals("{\"username\":\"a@b.com\",\"inviteCode\":42}", readBack(body, RetrofitService.KEY));
        try {
            // With another key the decode must throw IllegalArgumentException; any other result
            // fails the test.
            readBack(body, "another key");
            fail("a wrong key must not decrypt");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void dPreferenceValuesPassThroughTheProvider() {
        new DPreference(context, "lib_test").setPrefString("s", "text");
        // A fresh instance with the same name reads the value, so it is not held only by the first
        // object.
        assertEquals("text", new DPreference(context, "lib_test").getPrefString("s", ""));
        // A store with another name does not see the value and returns the given default.
        assertEquals("other store", new DPreference(context, "other").getPrefString("s", "other store"));
    }

    /**
     * Serializable so that CacheUtils can store it; later calls find it by its class alone.
     */
    public static class Cached implements Serializable {
        String value;

        Cached(String value) {
            this.value = value;
        }
    }

    @Test
    public void cacheKeepsAnObjectUntilDeleted() {
        CacheUtils.cache(context, new Cached("one"));
        assertTrue(CacheUtils.isCached(context, Cached.class));
        assertEquals("one", CacheUtils.getCache(context, Cached.class).value);
        CacheUtils.deleteCache(context, Cached.class);
        assertFalse(CacheUtils.isCached(context, Cached.class));
        // After deletion the lookup returns null rather than a stale object.
        assertNull(CacheUtils.getCache(context, Cached.class));
    }

    enum Level implements EnumCode {
        BASIC, PLUS;

        /**
         * The code is the ordinal, so BASIC is 0 and PLUS is 1.
         */
        @Override public int code() { return ordinal(); }
    }

    enum Lang implements EnumKey {
        EN, ZH;

        /**
         * The code is the lower-case name: EN is "en" and ZH is "zh".
         */
        @Override public String code() { return name().toLowerCase(); }
    }

    @Test
    public void enumsAreFoundByTheirCodes() {
        assertEquals(Level.PLUS, new EnumCodeMap<>(Level.class).get(1));
        // An unknown code such as 5 gives null rather than an exception.
        assertNull(new EnumCodeMap<>(Level.class).get(5));
        assertEquals(Lang.ZH, new EnumStringMap<>(Lang.class).get("zh"));
    }

    @Test
    public void commonHeadersHandedToTheConfigGoOnTheRequest() throws Exception {
        Request[] sent = new Request[1];
        // The header interceptor is added before the capturing one, so the recorded request
        // already carries the header.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new OkHttpConfig().configHeaderInterceptor(Arrays.asList(new Pair<>("channel", "web"))))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    // Answers with an empty 200 without touching the network.
                    return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(HttpURLConnection.HTTP_OK).message("OK")
                            .body(ResponseBody.create(null, "")).build();
                }).build();
        client.newCall(new Request.Builder().url("http://localhost/").build()).execute().close();
        assertEquals("web", sent[0].header("channel"));
    }

    @Test
    public void downloadClientFetchesFromALocalServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] file = "apk bytes".getBytes(StandardCharsets.UTF_8);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            try (Response response = new OkHttpDownloadDelegate(new HttpLogger()).getClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(HttpURLConnection.HTTP_OK, response.code());
                assertEquals("apk bytes", response.body().string());
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
