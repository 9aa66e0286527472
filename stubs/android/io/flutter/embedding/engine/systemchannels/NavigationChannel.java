// Stand-in for the Flutter embedding's NavigationChannel: there is no Dart side to read the initial
// route, so setting it does nothing.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    public void setInitialRoute(String initialRoute) {
    }
}
