// Stand-in for the Flutter embedding's DartExecutor: there is no Dart VM, so no entrypoint runs;
// it keeps the channel handlers by name, and invokeMethod and listen let a test play Dart.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        // Keeps the handler object as given, where Flutter's messenger takes a
        // BinaryMessageHandler and passes encoded bytes.
        handlers.put(channel, handler);
    }

    /** Calls the channel's handler as Dart would; no handler answers notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        Object handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
        } else {
            result.notImplemented();
        }
    }

    /** Listens on the event channel as Dart would; each event is printed, then passed to sink (may be null). */
    public void listen(String channel, EventChannel.EventSink sink) {
        Object handler = handlers.get(channel);
        if (handler instanceof EventChannel.StreamHandler) {
            ((EventChannel.StreamHandler) handler).onListen(null, event -> {
                System.out.println("[flutter] event: " + event);
                if (sink != null) sink.success(event);
            });
        }
    }

    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }
}
