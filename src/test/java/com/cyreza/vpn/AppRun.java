package com.cyreza.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cyreza.vpn.flutter.FlutterCallback;
import com.cyreza.vpn.flutter.MyFlutterActivity;
import com.cyreza.vpn.ui.home.splash.SplashActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's run (`mvn -B test -Prun`): the backend stand-in on port 8866, then the app from its
 * launcher under Robolectric, printing each screen it opens and each event sent to Dart; then a
 * little of Dart's part. The Dart UI itself is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        // The URL goes into the vpn.standin property before any screen is built. It uses the fixed
        // port 8866 rather than the free port that TestBackend picks.
        System.setProperty("vpn.standin", new stub.api.BackendServer().start(8866).url());
        Application app = RuntimeEnvironment.getApplication();
        // Only onActivityCreated prints anything, so each screen shows once, when it is first
        // created.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { System.out.println("[app] screen: " + activity.getClass().getName()); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        Robolectric.buildActivity(SplashActivity.class).setup();
        FlutterEngine engine = null;
        boolean flutterOpen = false;
        // The 20 ms sleep at the end of each turn gives the app's background threads time to
        // answer before the looper is run again.
        for (long end = System.currentTimeMillis() + 30_000; !flutterOpen && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // The engine is looked up every turn until the app's launch flow has cached it, and
            // listening starts only once, on the turn it first appears.
            if (engine == null && (engine = FlutterEngineCache.getInstance().get("my_engine_id")) != null) {
                engine.getDartExecutor().listen(FlutterCallback.EVENT_CHANNEL, null);
            }
            // Started intents are consumed here. One with no component is dropped without being
            // built.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The activity is built with the same intent that started it, so its extras reach
                // it. A class that is not an Activity throws ClassCastException here.
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                flutterOpen = next.getComponent().getClassName().equals(MyFlutterActivity.class.getName());
            }
        }
        if (!flutterOpen) throw new AssertionError("the Flutter screen did not open");
        DartExecutor dart = engine.getDartExecutor();
        dart.invokeMethod(FlutterCallback.METHOD_CHANNEL, "postApi", null, new MethodChannel.Result() {
            @Override public void success(Object result) { System.out.println("[dart] postApi -> " + result); }
            @Override public void notImplemented() { }
        });
        // This is the Dart side's "begin" event, sent with no result callback. The idle that
        // follows runs the main-looper work that both calls posted.
        dart.invokeMethod(FlutterCallback.METHOD_CHANNEL, "postMsg", Map.of("eventName", "begin"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
