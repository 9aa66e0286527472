/*
 * Receives OkHttp's logging lines and writes them to Logger, grouping the lines of one request by
 * the thread name that produced them. Each line is first masked if it is a token header, then
 * appended to that thread's buffer, and the whole buffer is logged again. A line marking the end
 * of a response or a failure drops the buffer.
 */
package com.cyreza.jetpack.network.okhttp;

import com.orhanobut.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * @ClassName: HttpLogger
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    /**
     * Lines are buffered per thread name, because each call carries one log line and concurrent
     * requests would otherwise interleave. The map is shared by the dispatcher's threads.
     */
    private Map<String, StringBuilder> buffersByThread = new ConcurrentHashMap<>();
    /**
     * Never set to true here; when true, only lines beginning "<-- 200 OK" are logged and nothing
     * is buffered.
     */
    private boolean noShowFormatedLog = false;

    public HttpLogger() {
    }

    @Override
    public void log(String message) {
        message = redactHeaderValue(message);
        if (noShowFormatedLog) {
            if (message.startsWith("<-- 200 OK")) {
                Logger.t("HttpLogger").d(message);
            }
            return;
        }
        String threadName = Thread.currentThread()
                .getName();
        // The get and put are not atomic, but the key is this thread's own name, so only this
        // thread writes it.
        StringBuilder builder = buffersByThread.get(threadName);
        if (builder == null) {
            builder = new StringBuilder();
            buffersByThread.put(threadName, builder);
        }
        builder.append(message.concat("\n"));
        // Only these end markers drop a buffer, so requests that end without one leave their
        // buffer in the map.
        if (message.startsWith("<-- END") || message.startsWith("<-- HTTP")) {
            buffersByThread.remove(threadName);
            builder.append("=== Logger string buffer size=" + buffersByThread.size());
            builder.append("\n");
        }
        // The whole buffer is logged each time, so the nth line of a request reprints the n-1
        // lines before it.
        Logger.t("HttpLogger")
                .w(builder.toString());
    }

    private static String redactHeaderValue(String message) {
        int colon = message.indexOf(':');
        // For "Token: abc", colon is 5 and the trimmed prefix matches ignoring case, so the result
        // is "Token: ██". A line with no colon, or one at index 0, passes through unchanged.
        if (colon > 0 && "token".equalsIgnoreCase(message.substring(0, colon).trim())) {
            return message.substring(0, colon + 1) + " ██";
        }
        return message;
    }
}
