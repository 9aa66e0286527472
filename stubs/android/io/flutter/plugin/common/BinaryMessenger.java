// Stand-in for the Flutter embedding's BinaryMessenger: no Dart VM here; channels register their
// handler by name and messages pass in-process (see DartExecutor).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);
}
