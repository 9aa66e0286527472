/*
 * Drives the VPN feature the way the Flutter side would. Each test hands Dart-shaped maps to the
 * app's postMsg handler through the stub DartExecutor, and collects what the app posts back on the
 * event channel into events. It then checks which V2RayVpnService starts were queued. Routes point
 * at local listening sockets, or at a port just closed so nothing answers. The Builder shadow
 * hands out a temp file as the interface and records in tunOpen whether it is still open. In
 * setUp, FlutterCallback must register before listen and before the activity is built, since
 * listen and the activity both look up what is already registered or cached.
 */
package com.cyreza.vpn.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.util.Base64;

import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.flutter.FlutterCallback;
import com.cyreza.vpn.flutter.MyFlutterActivity;
import com.cyreza.vpn.flutter.vpn.VpnConnectManager;
import com.cyreza.vpn.ui.vpn.dto.AngConfig;
import com.cyreza.vpn.ui.vpn.service.V2RayVpnService;
import com.cyreza.vpn.ui.vpn.ui.ScannerActivity;
import com.cyreza.vpn.ui.vpn.util.AngConfigManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVpnService;

/** VPN connect and disconnect from Flutter and the engine under the routes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VpnEngineTest.ShadowVpnBuilder.class)
public class VpnEngineTest {
    /**
     * Static so the shadow, which has no reference to the test, can set it; setUp does not clear
     * it.
     */
    private static boolean tunOpen;

    /** The system's VPN side, which Robolectric lacks: the interface is granted (a plain file stands for the tun). */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        /**
         * The Builder being shadowed, returned by each setter below so calls chain as on the real
         * class.
         */
        @RealObject private VpnService.Builder builder;

        /**
         * Address, route and disallowed-app settings are accepted and dropped; each returns the
         * same Builder.
         */
        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            return builder;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) {
            return builder;
        }

        @Implementation
        protected VpnService.Builder addDisallowedApplication(String packageName) {
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            tunOpen = true;
            // The temp-file descriptor is wrapped so that close() only clears tunOpen, which is
            // how the tests see the service release the interface.
            return new ParcelFileDescriptor(ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)) {
                @Override
                public void close() {
                    tunOpen = false;
                }
            };
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every map the app sends on flutter.io/PostParameter, in arrival order; hasEvent searches it.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();
    /**
     * Sockets the routes point at, kept listening until tearDown closes them.
     */
    private final List<ServerSocket> servers = new ArrayList<>();
    private FlutterEngine engine;
    private ActivityController<MyFlutterActivity> flutter;

    @Before
    public void setUp() {
        TestBackend.get();
        // A null prepare result makes VpnService.prepare report consent as already given, so no
        // consent activity is started unless a test sets an Intent.
        ShadowVpnService.setPrepareResult(null);
        // Clears the static running flag a service from an earlier test may have left set.
        V2RayVpnService.setRunning(false);
        VpnConnectManager.Companion.setInstance(new VpnConnectManager());
        // Empties the route list that sendRoutes waits on.
        ApplicationModel.INSTANCE.setRouteList(new ArrayList<>());
        engine = new FlutterEngine(app);
        // listen below only reaches a stream handler already registered on the DartExecutor, so
        // this call comes first.
        new FlutterCallback().onStart(engine);
        // The activity takes its engine from this cache on create, by the id its intent carries,
        // so the id must match the one in the intent builder.
        FlutterEngineCache.getInstance().put("my_engine_id", engine);
        engine.getDartExecutor().listen("flutter.io/PostParameter", e -> events.add((Map<?, ?>) e));
        // setup() runs create through resume, so configureFlutterEngine has run before any test
        // step.
        flutter = Robolectric.buildActivity(MyFlutterActivity.class,
                new FlutterActivity.CachedEngineIntentBuilder(MyFlutterActivity.class, "my_engine_id").build(app)).setup();
    }

    @After
    public void tearDown() throws IOException {
        flutter.destroy();
        for (ServerSocket s : servers) s.close();
    }

    @Test
    public void openVpnStartsTheRoutesConfigAndCloseVpnStopsIt() throws IOException {
        // Each route gets its own listening port; the second one is opened.
        List<Map<String, String>> routes = sendRoutes(route("A", InetAddress.getLocalHost().getHostName(), server()),
                route("B", "localhost", server()));
        Intent start = openVpn(routes.get(1));
        assertNotNull(start);
        // The active config is the vmess entry at the config's index; its remarks come from the
        // link's ps field, which route() fills with the name.
        AngConfig.VmessBean active = AngConfigManager.INSTANCE.getAngConfig().getVmess().get(AngConfigManager.INSTANCE.getAngConfig().getIndex());
        assertEquals("B", active.getRemarks());

        // The intent openVPN produced is replayed into a service instance: create, then
        // onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(V2RayVpnService.class, start).create().startCommand(0, 1);
        Waits.until(() -> hasEvent("statusVpn", "connected"));
        assertTrue(V2RayVpnService.isRunning() && tunOpen);

        // closeVPN needs no arguments beyond the eventName that dart adds.
        dart("closeVPN", new HashMap<>());
        Waits.until(() -> hasEvent("statusVpn", "disconnected"));
        assertFalse(V2RayVpnService.isRunning() || tunOpen);
    }

    @Test
    public void aRouteThatFailedTheSpeedTestIsNotStarted() throws IOException {
        // Binding port 0 and closing at once gives a port number with nothing listening on it.
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        List<Map<String, String>> routes = sendRoutes(route("Down", "localhost", gone.getLocalPort()));
        // No service start is queued for this route; the app reports failcontented instead.
        assertNull(openVpn(routes.get(0)));
        assertTrue(hasEvent("statusVpn", "failcontented"));
    }

    @Test
    public void aServerThatDoesNotAnswerFailsTheStartedConnection() throws IOException {
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        AngConfigManager.INSTANCE.updateRouteData();
        // The link goes straight into AngConfigManager without sendVpnData, and the service below
        // is built with no intent.
        AngConfigManager.INSTANCE.importBatchConfig(vmess("Down", "localhost", gone.getLocalPort()), "");
        Robolectric.buildService(V2RayVpnService.class).create().startCommand(0, 1);
        Waits.until(() -> hasEvent("statusVpn", "failcontented"));
        assertFalse(V2RayVpnService.isRunning() || tunOpen);
    }

    @Test
    public void refusedConsentIsToldToDartAndStartsNothing() throws IOException {
        // A non-null prepare result means consent is still needed, so the app has to start this
        // intent for a result.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        List<Map<String, String>> routes = sendRoutes(route("A", "localhost", server()));
        assertNull(openVpn(routes.get(0)));
        // The consent intent the app started; answering it with RESULT_CANCELED plays a user who
        // refuses.
        Intent consent = shadowOf(flutter.get()).getNextStartedActivityForResult().intent;
        shadowOf(flutter.get()).receiveResult(consent, Activity.RESULT_CANCELED, null);
        // Dart is told isAuthorization 0, and no V2RayVpnService start is queued.
        assertTrue(hasEvent("isAuthorization", "0"));
        assertNull(vpnServiceStart());
    }

    @Test
    public void aModeOtherThanVpnConnectsWithoutConsent() throws IOException {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        // With pref_mode set to Proxy, the same missing consent must not stop the start.
        AngConfigManager.INSTANCE.preferences().setPrefString("pref_mode", "Proxy");
        List<Map<String, String>> routes = sendRoutes(route("A", "localhost", server()));
        assertNotNull(openVpn(routes.get(0)));
        // No consent activity was started for a result.
        assertNull(shadowOf(flutter.get()).getNextStartedActivityForResult());
    }

    @Test
    public void qrImportWithTheCameraAllowedOpensTheScannerOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // AndPermission checks again in an AsyncTask
        VpnConnectManager.Companion.getInstance().importQRcode(5);
        // Runs what was posted to the main looper before the started activities are counted.
        shadowOf(Looper.getMainLooper()).idle();
        int scanners = 0;
        // Drains every activity started for a result and counts those aimed at ScannerActivity; a
        // second scanner would make the count 2.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(flutter.get()).getNextStartedActivityForResult()) != null; ) {
            if (ScannerActivity.class.getName().equals(i.intent.getComponent().getClassName())) scanners++;
        }
        assertEquals(1, scanners);
    }

    @Test
    public void importBatchConfigSkipsMalformedLinks() {
        AngConfigManager.INSTANCE.updateRouteData();
        // Four links: two valid ones, one whose body is not Base64 at all, and one whose JSON has
        // only ps; only the valid two may be imported.
        String links = vmess("HK", "hk1.example.net", 443) + "\nvmess://%%%\n" + vmess("JP", "jp1.example.net", 8443)
                + "\nvmess://" + Base64.encodeToString("{\"ps\":\"none\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertEquals(2, AngConfigManager.INSTANCE.importBatchConfig(links, ""));
        AngConfig config = AngConfigManager.INSTANCE.getAngConfig();
        // The entries keep link order, so index 1 is JP with its port 8443.
        assertEquals(8443, config.getVmess().get(1).getPort());
        // Importing leaves the active index on the first entry.
        assertEquals(0, config.getIndex());
    }

    private int server() throws IOException {
        // Port 0 lets the system pick a free port; the socket stays open until tearDown.
        ServerSocket s = new ServerSocket(0);
        servers.add(s);
        return s.getLocalPort();
    }

    private static String vmess(String name, String host, int port) {
        // Version 2 JSON with ps as the name, add and port as the server (port as a string), a
        // fixed id, aid 0 and plain tcp.
        String json = "{\"v\":\"2\",\"ps\":\"" + name + "\",\"add\":\"" + host + "\",\"port\":\"" + port
                + "\",\"id\":\"b831381d-6324-4d53-ad4f-8cda48b30811\",\"aid\":\"0\",\"net\":\"tcp\",\"type\":\"none\",\"host\":\"\",\"path\":\"\",\"tls\":\"\"}";
        // NO_WRAP keeps each link on one line, so links can be joined with newlines for
        // importBatchConfig.
        return "vmess://" + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static Map<String, String> route(String name, String host, int port) {
        Map<String, String> route = new HashMap<>();
        route.put("name", name);
        route.put("domain", host);
        route.put("port", String.valueOf(port));
        route.put("routeType", "0");
        // vpnInfo carries the same name, host and port as the map, as a vmess link.
        route.put("vpnInfo", vmess(name, host, port));
        return route;
    }

    /** Dart's sendVpnData; returns once the routes' configs are imported and their speeds measured. */
    @SafeVarargs
    private final List<Map<String, String>> sendRoutes(Map<String, String>... routes) {
        Map<String, Object> args = new HashMap<>();
        args.put("dataVpn", Arrays.asList(routes));
        dart("sendVpnData", args);
        // Waits until every route is imported and no route in ApplicationModel has a negative
        // speed.
        Waits.until(() -> AngConfigManager.INSTANCE.getAngConfig().getVmess().size() == routes.length
                && ApplicationModel.INSTANCE.getRouteList().stream().allMatch(r -> r.getSpeed() >= 0));
        return Arrays.asList(routes);
    }

    /** Dart's openVPN with the route; returns the service start it caused, if any. */
    private Intent openVpn(Map<String, String> route) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", route);
        dart("openVPN", args);
        // Runs the main-thread work the call posted, so a service start or consent activity is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return vpnServiceStart();
    }

    /** The next start of V2RayVpnService (other started services are passed over), or null. */
    public static Intent vpnServiceStart() {
        // Each getNextStartedService call removes one entry, so starts of other services passed
        // over here are consumed, and a later call sees only later starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (V2RayVpnService.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private void dart(String eventName, Map<String, Object> args) {
        // args is changed in place: every event goes through the single postMsg method, named by
        // eventName inside the map.
        args.put("eventName", eventName);
        // No Result is passed, so the app's reply is not checked.
        engine.getDartExecutor().invokeMethod("flutter.io/GetParameter", "postMsg", args, null);
    }

    private boolean hasEvent(String name, String status) {
        // Both the name and the params map's status must match; an event with that name must carry
        // a params map.
        return events.stream().anyMatch(e -> name.equals(e.get("name")) && status.equals(((Map<?, ?>) e.get("params")).get("status")));
    }

}
