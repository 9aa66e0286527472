/*
 * Launches SplashActivity against the test backend and checks what the launch does. It looks up
 * the IP, picks a domain and opens MyFlutterActivity on a cached engine. When no IP checker
 * answers, it shows a failure toast and finishes. It also binds the splash ad from cached ads
 * info, sends ad taps to the web page or the browser, opens Home on skip, and runs the install
 * referrer check. The splash helper builds the activity and flushes its bindings. cacheSplashAd
 * puts a one-ad AdsInfo into AdsRuleManager, and the After hook clears it so no ad carries into
 * another test.
 */
package com.cyreza.vpn.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyreza.jetpack.data.local.SdkPrefs;
import com.cyreza.vpn.AdsRuleManager;
import com.cyreza.vpn.R;
import com.cyreza.vpn.Screens;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.AdsInfo;
import com.cyreza.vpn.flutter.MyFlutterActivity;
import com.cyreza.vpn.ui.home.HomeActivity;
import com.cyreza.vpn.ui.home.splash.SplashActivity;
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt;
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig;
import com.google.gson.Gson;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Launch, the splash ad and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The engine id the splash registers in FlutterEngineCache and then sends to MyFlutterActivity
     * as cached_engine_id.
     */
    private static final String ENGINE = "my_engine_id";

    @Before
    public void backend() {
        TestBackend.get();
    }

    @After
    public void noAds() {
        AdsRuleManager.INSTANCE.setCachedAdsInfo(null);
    }

    private static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Applies pending data binding now, so values the view model has set are on the views
        // before a test reads or clicks them.
        splash.getViewDataBinding().executePendingBindings();
        return splash;
    }

    /**
     * One openScreen ad with this image and skipType; the tap test shows skipType "1" opening the
     * in-app web page and "2" opening the browser.
     */
    private static void cacheSplashAd(String img, String skipType) {
        AdsRuleManager.INSTANCE.setCachedAdsInfo(new Gson().fromJson("{\"openScreen\":{\"list\":[{\"title\":\"Go Plus\","
                + "\"adsUrl\":\"https://example.com/plus\",\"img\":\"" + img + "\",\"skipType\":\"" + skipType + "\"}]}}", AdsInfo.class));
    }

    @Test
    public void launchGetsTheIpPassesTheDomainsAndOpensFlutterOnTheCachedEngine() {
        List<Object> events = new ArrayList<>();
        // The engine cached before launch; the wait below tells that the splash put a new one in
        // place when the cached object is no longer this same one.
        FlutterEngine old = FlutterEngineCache.getInstance().get(ENGINE);
        String host = URI.create(TestBackend.get().url()).getHost();
        // the domain race takes a moment, as over the network, so Dart is listening by then
        TestBackend.get().domainDelay(host, 500);
        // Both names the backend answers on get the same delay, so the domain race ends only after
        // the listener below is attached.
        TestBackend.get().domainDelay("localhost", 500);
        Intent flutter;
        try {
            splash();
            Waits.until(() -> FlutterEngineCache.getInstance().get(ENGINE) != old);
            FlutterEngineCache.getInstance().get(ENGINE).getDartExecutor().listen("flutter.io/PostParameter", events::add);
            flutter = Waits.started(MyFlutterActivity.class);
        } finally {
            // The delays are set back to zero even if a wait fails, so later tests are not slowed.
            TestBackend.get().domainDelay(host, 0);
            TestBackend.get().domainDelay("localhost", 0);
        }
        assertEquals(ENGINE, flutter.getStringExtra("cached_engine_id"));
        // The IP the splash stored is the backend's host, since its IP echo answers with the
        // caller's address as seen there.
        assertEquals(host, SdkPrefs.getRealIp());
        assertTrue(MultiDomainConfig.INSTANCE.isValidDomainAvailable());
        assertTrue(events.toString(), events.stream().anyMatch(e -> "getIp".equals(((Map<?, ?>) e).get("name"))));
    }

    @Test
    public void everyIpCheckerFailingShowsTheToastAndFinishes() {
        // With the IP echo off, every checker fails; the finally block turns it back on for later
        // tests.
        TestBackend.get().ipEchoEnabled(false);
        try {
            SplashActivity splash = splash();
            Waits.until(splash::isFinishing);
            assertEquals("Failed to obtain IP address", Screens.toast());
        } finally {
            TestBackend.get().ipEchoEnabled(true);
        }
    }

    @Test
    public void unreachableIpCheckersShowTheToastAndFinish() throws Exception {
        // MultiDomainConfig reads its domains from vpn.standin when first used: load it before that points at a closed port
        MultiDomainConfig.INSTANCE.getFasterDomain();
        String standIn = System.getProperty("vpn.standin");
        int closedPort;
        // Binds a free port and closes it at once, which leaves a port where connections are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Keeps the host and swaps in the closed port, so the IP checkers cannot connect at all.
        System.setProperty("vpn.standin", "http://" + URI.create(standIn).getHost() + ":" + closedPort);
        try {
            SplashActivity splash = splash();
            Waits.until(splash::isFinishing);
            assertEquals("Failed to obtain IP address", Screens.toast());
        } finally {
            System.setProperty("vpn.standin", standIn);
        }
    }

    @Test
    public void theCachedAdsImageIsBoundAndARelativeOneGoesOnTheDomain() {
        cacheSplashAd("https://example.com/ads/splash.png", "1");
        assertEquals("https://example.com/ads/splash.png", splash().getViewDataBinding().getViewModel().getAdsImgUrlLd().getValue());
        cacheSplashAd("/ads/splash.png", "1");
        // A relative image path is put after the faster domain: "/ads/splash.png" becomes that
        // domain followed by "/ads/splash.png".
        String expected = MultiDomainConfig.INSTANCE.getFasterDomain() + "/ads/splash.png";
        assertEquals(expected, splash().getViewDataBinding().getViewModel().getAdsImgUrlLd().getValue());
    }

    @Test
    public void tappingTheAdOpensTheWebPageOrTheBrowserBySkipType() {
        cacheSplashAd("https://example.com/ads/splash.png", "1");
        splash().findViewById(R.id.splashAdsIV).performClick();
        Intent page = Waits.started(WebViewActivityKt.class);
        assertEquals("https://example.com/plus", page.getStringExtra("url"));
        assertEquals("Go Plus", page.getStringExtra("title"));

        cacheSplashAd("https://example.com/ads/splash.png", "2");
        splash().findViewById(R.id.splashAdsIV).performClick();
        Intent browser = Waits.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(Uri.parse("https://example.com/plus"), browser.getData());
    }

    @Test
    public void skipOpensHome() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.skipTV).performClick();
        Waits.started(HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    /**
     * Counts the two referrer client answers logged when the Play Store is absent; a rising count
     * shows a new referrer check ran.
     */
    private static long referrerAnswers() {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains("response Connection couldn't be established")
                || l.msg.contains("response API not available")).count();
    }

    @Test
    public void withoutThePlayStoreTheReferrerCheckStoresNoFlagSoTheNextLaunchAsksAgain() {
        long before = referrerAnswers();
        SplashActivity splash = splash();
        Waits.until(() -> referrerAnswers() > before);
        long first = referrerAnswers();
        // No checked flag is stored after such an answer.
        assertFalse(splash.getPreferences(Context.MODE_PRIVATE).getBoolean("goingVpnCheckedInstallReferrer", false));
        // A second launch then asks for the referrer again, which the next wait confirms.
        splash();
        Waits.until(() -> referrerAnswers() > first);
    }
}
