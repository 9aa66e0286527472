// Stand-in for the Flutter embedding's NavigationChannel: keeps the initial route Dart would read.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    public String initialRoute;

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }
}
