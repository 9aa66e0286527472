/*
 * Prepares the process-wide state the home and route-list tests start from, and puts it back
 * afterwards. Field initialisers capture the original user service, route service and route list
 * before the constructor replaces them with null services and the two routes built by route().
 * close() restores those originals, so every fixture must be closed. home() builds HomeActivity
 * through a kept controller and drains the main looper. serviceAnswers() delivers a broadcast to
 * the activity as the VPN service would, so tests change state only through these methods and then
 * assert on what home shows or starts.
 */
package com.cyreza.vpn.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.cyreza.vpn.AdsRuleManager;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.data.bean.RouteBean;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.remote.route.RouteApiService;
import com.cyreza.vpn.remote.user.UserApiService;
import com.cyreza.vpn.ui.home.HomeActivity;
import com.cyreza.vpn.ui.vpn.service.V2RayVpnService;
import com.cyreza.vpn.ui.vpn.util.AngConfigManager;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Home's state for a test: a basic route (selected, its server answering) and a Plus route,
 * imported as the route list would import them; a guest; automatic time on. The API requests
 * that would replace the routes are off while it is set up.
 */
final class HomeFixture {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initialisers run before the constructor body, so both routes exist when it imports
     * them; the second argument is the route type, "0" for basic and "1" for Plus.
     */
    final RouteBean basic = route("Basic", "0");
    final RouteBean plus = route("Plus", "1");
    /**
     * Read before the constructor nulls them, so close() can put the originals back.
     */
    private final UserApiService userService = ApplicationModel.INSTANCE.getUserService();
    private final RouteApiService routeService = ApplicationModel.INSTANCE.getRouteService();
    private final List<RouteBean> routes = ApplicationModel.INSTANCE.getRouteList();

    HomeFixture() {
        ApplicationModel.INSTANCE.setUserService(null);
        ApplicationModel.INSTANCE.setRouteService(null);
        ApplicationModel.INSTANCE.setRouteList(Arrays.asList(basic, plus));
        // The LiveData gets the same list so observers see these two routes, not whatever was
        // loaded earlier.
        ApplicationModel.INSTANCE.getRouteListLd().setValue(ApplicationModel.INSTANCE.getRouteList());
        AngConfigManager.INSTANCE.updateRouteData();
        // Both vmess links go in one batch, separated by a newline, basic first and plus second.
        AngConfigManager.INSTANCE.importBatchConfig(basic.getVpnInfo() + "\n" + plus.getVpnInfo(), "");
        // Selection is set after the import and marks basic as the route home connects to.
        basic.updateSelectStatus(true);
        Prefs.setUserInfo(new UserInfo());
        Prefs.setLanguage("en");
        V2RayVpnService.setRunning(false);
        HomeActivity.Companion.setVpnPermissionGranted(false);
        // Automatic time is turned on so the time notice does not block connect; HomeTest calls
        // autoTime(0) to see that notice.
        autoTime(1);
    }

    void close() {
        ApplicationModel.INSTANCE.setUserService(userService);
        ApplicationModel.INSTANCE.setRouteService(routeService);
        ApplicationModel.INSTANCE.setShareInfo(null);
        ApplicationModel.INSTANCE.setRouteList(routes);
        // The LiveData is cleared rather than set back to the saved list.
        ApplicationModel.INSTANCE.getRouteListLd().setValue(null);
        AngConfigManager.INSTANCE.updateRouteData();
        HomeActivity.Companion.setVpnPermissionGranted(false);
        AdsRuleManager.INSTANCE.setCachedAdsInfo(null);
        Prefs.setUserInfo(new UserInfo());
        Prefs.setLanguage("en");
        V2RayVpnService.setRunning(false);
    }

    /**
     * Writes the value straight into Settings.Global; 1 turns automatic time on and 0 turns it
     * off.
     */
    void autoTime(int on) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, on);
    }

    void signIn(String level) {
        UserInfo user = new UserInfo();
        // A random address keeps each signed-in user distinct across tests.
        user.userEmail = UUID.randomUUID() + "@example.com";
        user.userLevel = level;
        user.token = "t";
        Prefs.setUserInfo(user);
    }

    /**
     * Set by home(); after a recreation it holds the new activity, which the language tests
     * compare with the first one.
     */
    ActivityController<HomeActivity> controller;

    HomeActivity home() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Pending bindings and queued main-looper work run now, so views and observers are current
        // before a test reads them.
        home.getViewDataBinding().executePendingBindings();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The service's answer, as V2RayVpnService sends it. */
    void serviceAnswers(int key) {
        // The package is set so only this app receives the broadcast; the "key" extra carries the
        // V2RayVpnService message code.
        app.sendBroadcast(new Intent("com.v2ray.ang.action.activity").setPackage(app.getPackageName()).putExtra("key", key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A route whose server is the backend stand-in, so its speed test and proxy check pass. */
    private static RouteBean route(String name, String type) {
        // Host and port of TestBackend's URL go into both the vmess JSON and the RouteBean, so the
        // route's address and its link agree.
        URI server = URI.create(TestBackend.get().url());
        // A fresh UUID as id makes each route's link unique.
        String json = "{\"v\":\"2\",\"ps\":\"" + name + "\",\"add\":\"" + server.getHost() + "\",\"port\":\"" + server.getPort()
                + "\",\"id\":\"" + UUID.randomUUID() + "\",\"aid\":\"0\",\"net\":\"tcp\",\"type\":\"none\",\"host\":\"\",\"path\":\"\",\"tls\":\"\"}";
        RouteBean route = new RouteBean();
        route.setName(name);
        route.setRouteType(type);
        route.setDomain(server.getHost());
        route.setPort(server.getPort());
        route.setVpnInfo("vmess://" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        // A non-negative speed is set up front; RouteListTest waits for every loaded route's speed
        // to be at least 0.
        route.setSpeed(100);
        return route;
    }
}
