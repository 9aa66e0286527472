/*
 * Drives the native side of the Flutter method and event channels, with the test taking Dart's
 * place. The setup registers FlutterCallback's handlers on a fresh engine and records every event
 * the native code sends back. It then opens MyFlutterActivity on that engine through the engine
 * cache. Tests invoke methods on the method channel as Dart would, mostly postMsg with an
 * eventName. They then check the activities started, the events recorded or the state of the
 * Flutter activity. The engine and the events list are per-test fields, so each test starts with
 * nothing recorded.
 */
package com.cyreza.vpn.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.ShareInfo;
import com.cyreza.vpn.flutter.FlutterCallback;
import com.cyreza.vpn.flutter.MyFlutterActivity;
import com.cyreza.vpn.flutter.vpn.VpnConnectManager;
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt;
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig;
import com.cyreza.vpn.ui.vpn.service.V2RayVpnService;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The Flutter bridge and sign-in from Flutter, with this test playing Dart. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every event map received on the event channel, in arrival order; lastEvent scans the whole
     * list, so a later event with the same name wins over an earlier one.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();
    private FlutterEngine engine;
    private ActivityController<MyFlutterActivity> flutter;

    @Before
    public void startFlutter() {
        // Touches the shared TestBackend first, so it is in place before the engine and the
        // activity are created.
        TestBackend.get();
        // FacebookInitProvider initializes the Facebook SDK, which the FbLogIn path needs before
        // it can start the login activity.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        engine = new FlutterEngine(app);
        // onStart registers the native handlers on this engine; it has to run before any call or
        // listen on the channels, or nothing would answer them.
        new FlutterCallback().onStart(engine);
        // This listener plays Dart's event sink; each message is cast to a map, so an event of any
        // other shape would fail the test with a ClassCastException.
        engine.getDartExecutor().listen(FlutterCallback.EVENT_CHANNEL, e -> events.add((Map<?, ?>) e));
        // The cache key must equal the engine id in the intent below, or the activity would not
        // attach to this engine and its handlers.
        FlutterEngineCache.getInstance().put("bridge_test", engine);
        flutter = Robolectric.buildActivity(MyFlutterActivity.class,
                new FlutterActivity.CachedEngineIntentBuilder(MyFlutterActivity.class, "bridge_test").build(app)).setup();
    }

    /**
     * Returns whatever the handler passed to success, and null if it replied with notImplemented
     * or had not replied by the time invokeMethod returned, since answer is read right after the
     * call.
     */
    private Object call(String method, Object arguments) {
        // A one-element array, so the anonymous Result can store the reply in a local that the
        // method then returns.
        Object[] answer = new Object[1];
        engine.getDartExecutor().invokeMethod(FlutterCallback.METHOD_CHANNEL, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void notImplemented() {
            }
        });
        return answer[0];
    }

    /**
     * Sends the generic postMsg call; for example postMsg("JumpH5", "title", "Help", "url", "x")
     * sends {eventName=JumpH5, title=Help, url=x}.
     */
    private void postMsg(String eventName, String... keyValues) {
        Map<String, Object> args = new HashMap<>();
        args.put("eventName", eventName);
        // keyValues is read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) args.put(keyValues[i], keyValues[i + 1]);
        call("postMsg", args);
    }

    /**
     * Gives the params map of the last recorded event with this name, or null when no such event
     * arrived.
     */
    private Map<?, ?> lastEvent(String name) {
        Map<?, ?> found = null;
        for (Map<?, ?> e : events) if (name.equals(e.get("name"))) found = (Map<?, ?>) e.get("params");
        return found;
    }

    @Test
    public void postApiAnswersTheLaunchDataAndBeginSendsItAsAnEvent() {
        // postApi with no arguments answers with the launch data directly; the test checks the
        // version, that api is the current faster domain, and that the id and ip keys are present.
        Map<?, ?> data = (Map<?, ?>) call("postApi", null);
        assertEquals("1.0.9", data.get("version"));
        assertEquals(MultiDomainConfig.INSTANCE.getFasterDomain(), data.get("api"));
        assertTrue(data.keySet().containsAll(List.of("deviceId", "adId", "ip")));
        // begin makes the native side push that same data to Dart again, this time as a postApi
        // event.
        postMsg("begin");
        assertEquals(data, lastEvent("postApi"));
    }

    @Test
    public void jumpH5OpensTheWebPageAndNeedsATitle() {
        // A JumpH5 with only a url starts nothing; the page opens only once a title is given too.
        postMsg("JumpH5", "url", "https://example.com/help");
        assertNull(shadowOf(app).getNextStartedActivity());
        postMsg("JumpH5", "title", "Help", "url", "https://example.com/help");
        Intent page = Waits.started(WebViewActivityKt.class);
        assertEquals("Help", page.getStringExtra("title"));
        assertEquals("https://example.com/help", page.getStringExtra("url"));
    }

    @Test
    public void jumpWebOpensTheBrowser() {
        postMsg("JumpWeb", "url", "https://example.com/site");
        assertEquals(Uri.parse("https://example.com/site"), Waits.started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getData());
    }

    @Test
    public void sendEmailOpensAMailToTheShareInfosAddress() {
        // ShareInfo is global state on ApplicationModel, so the old value is saved here and put
        // back in finally for the other tests.
        ShareInfo old = ApplicationModel.INSTANCE.getShareInfo();
        ShareInfo info = new ShareInfo();
        info.setMailAddress("help@example.com");
        ApplicationModel.INSTANCE.setShareInfo(info);
        try {
            postMsg("sendEmail", "content", "It does not connect");
            Intent mail = Waits.started(i -> Intent.ACTION_SENDTO.equals(i.getAction()));
            assertEquals(Uri.parse("mailto:help@example.com"), mail.getData());
            assertEquals("It does not connect", mail.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            ApplicationModel.INSTANCE.setShareInfo(old);
        }
    }

    @Test
    public void enterBgMovesTheTaskBackAndDeletePageFinishesTheSecondFromTop() {
        // EnterBg sends the Flutter activity's task to the back rather than finishing it.
        postMsg("EnterBg");
        assertTrue(shadowOf(flutter.get()).isTaskMovedToBack());
        // A web page is put on top, so the Flutter activity becomes second from top.
        Activity top = Robolectric.buildActivity(WebViewActivityKt.class).setup().get();
        // DeletePage finishes the activity below the top, here the Flutter one, and leaves the top
        // page running.
        postMsg("DeletePage");
        assertTrue(flutter.get().isFinishing());
        assertFalse(top.isFinishing());
    }

    /**
     * Counts the log lines for app open ads that failed to load; the test takes each line as one
     * ad request made.
     */
    private static long adRequests() {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains("app open ad failed to load")).count();
    }

    @Test
    public void openScreenAdAsksForTheAdOnlyInTheForeground() {
        long before = adRequests();
        // Pausing and stopping the activity puts the app in the background before the first
        // openScreenAd.
        flutter.pause().stop();
        postMsg("openScreenAd");
        // Running the main looper's queued work lets any ad load finish and log before the count
        // is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, adRequests());
        flutter.start();
        postMsg("openScreenAd");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adRequests() > before);
    }

    @Test
    public void googleSignInStartsTheSignInAndReportsItsResult() {
        postMsg("GgLogIn");
        ShadowActivity.IntentForResult signIn = shadowOf(flutter.get()).getNextStartedActivityForResult();
        // The sign-in intent is started for a result with GOOGLE_RC_SIGN_IN, which is how the
        // activity later matches the reply.
        assertEquals(MyFlutterActivity.GOOGLE_RC_SIGN_IN, signIn.requestCode);

        // A signed-in account with id 1077 and this email, made with zaa and its arguments as they
        // stand.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1077", null, "ann@example.com", null, null, null, null, 0L, "1077", Collections.emptySet());
        shadowOf(flutter.get()).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // A result holding the account gives a GgLogIn event with the email, the id as userId and
        // isSuc "1".
        assertEquals(Map.of("GgEmail", "ann@example.com", "userId", "1077", "isSuc", "1"), lastEvent("GgLogIn"));

        // A result with no account extra gives an event with only isSuc "0".
        shadowOf(flutter.get()).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Map.of("isSuc", "0"), lastEvent("GgLogIn"));
    }

    @Test
    public void facebookSignInStartsTheLoginAndACancelSendsNothing() {
        postMsg("FbLogIn");
        ShadowActivity.IntentForResult login = shadowOf(flutter.get()).getNextStartedActivityForResult();
        assertTrue(login.intent.getComponent().getClassName().startsWith("com.facebook."));
        // A cancelled login result sends no FbLogIn event at all.
        shadowOf(flutter.get()).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertNull(lastEvent("FbLogIn"));
    }

    @Test
    public void signOutDisconnectsTheVpn() {
        // Marks the VPN as running so signOut has a connection to stop; the finally block sets it
        // back, since the manager instance is shared.
        VpnConnectManager.Companion.getInstance().setRunning(true);
        try {
            postMsg("signOut");
            // The stop request goes out as a broadcast with this action and key equal to
            // MSG_STATE_STOP.
            assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                    "com.v2ray.ang.action.service".equals(i.getAction()) && i.getIntExtra("key", 0) == V2RayVpnService.MSG_STATE_STOP));
        } finally {
            VpnConnectManager.Companion.getInstance().setRunning(false);
        }
    }
}
