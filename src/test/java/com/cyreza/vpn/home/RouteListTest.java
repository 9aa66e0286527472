/*
 * Tests RouteListActivity under Robolectric with the same HomeFixture as HomeTest. The first test
 * follows the whole path: routes loaded from TestBackend, the list opened from home for result, a
 * row picked, the result handed back to home, consent granted, and V2RayVpnService started from
 * the captured intent until home shows connected. The second checks that Plus routes send a guest
 * to sign-in and a level-"0" user to share, without changing the selection. pick() lays out the
 * RecyclerView itself so that its rows have view holders to click.
 */
package com.cyreza.vpn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.R;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.RouteBean;
import com.cyreza.vpn.ui.home.HomeActivity;
import com.cyreza.vpn.ui.home.route.RouteListActivity;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig;
import com.cyreza.vpn.ui.view.VpnConnectionView;
import com.cyreza.vpn.ui.vpn.dto.AngConfig;
import com.cyreza.vpn.ui.vpn.service.V2RayVpnService;
import com.cyreza.vpn.ui.vpn.util.AngConfigManager;
import com.cyreza.vpn.vpn.VpnEngineTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The route list, from the routes loaded to the picked one connected at home. */
@RunWith(RobolectricTestRunner.class)
public class RouteListTest {
    private HomeFixture f;

    @Before
    public void setUp() {
        f = new HomeFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    /** Taps the row of route. */
    private static void pick(RouteListActivity list, RouteBean route) {
        RecyclerView rows = list.findViewById(R.id.routeListLV);
        // Without a measure and layout pass at a fixed 1080×1920 the RecyclerView binds no rows,
        // and findViewHolderForAdapterPosition would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The row is found by the route's index in the shared route list, which must match the
        // adapter's order.
        rows.findViewHolderForAdapterPosition(ApplicationModel.INSTANCE.getRouteList().indexOf(route)).itemView.performClick();
    }

    /** A guest's routes as the app loads them from the stand-in; the second basic one is picked and connects. */
    @Test
    @Config(shadows = VpnEngineTest.ShadowVpnBuilder.class)
    public void thePickedRouteOfTheLoadedListIsTheOneConnected() {
        Waits.forgetPendingRequests();
        // Pointing the fast domain at TestBackend before initContentData makes the route list load
        // from it, replacing the fixture's two routes.
        MultiDomainConfig.INSTANCE.setFastDomain(TestBackend.get().url());
        ApplicationModel.INSTANCE.initContentData();
        HomeActivity home = f.home();
        home.getPresenter().onRouteClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RouteListActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(HomeActivity.REQUEST_CODE_ROUTE_LIST, open.requestCode);
        RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class, open.intent).setup().get();
        Waits.untilRoutesAnswered();
        // Four vmess configs and every speed at least 0 show the list is imported and tested
        // before a row is picked.
        Waits.until(() -> AngConfigManager.INSTANCE.getAngConfig().getVmess().size() == 4
                && ApplicationModel.INSTANCE.getRouteList().stream().allMatch(r -> r.getSpeed() >= 0));
        // Index 1 of the loaded list is the second basic route.
        RouteBean japan = ApplicationModel.INSTANCE.getRouteList().get(1);
        assertEquals("Japan Basic", japan.getName());

        pick(list, japan);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        // The list's result is passed to home by hand, using the intent home started the list
        // with.
        shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, null);
        // 600 ms of main-looper time lets any delayed work after the result run and request
        // consent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowActivity.IntentForResult consent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HomeActivity.REQUEST_CODE_VPN_PREPARE, consent.requestCode);
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null);

        Intent start = VpnEngineTest.vpnServiceStart();
        assertNotNull(start);
        // The service is created from the captured start intent, with start flags 0 and start id
        // 1.
        ServiceController<V2RayVpnService> service = Robolectric.buildService(V2RayVpnService.class, start).create().startCommand(0, 1);
        // The running config is the vmess entry at the config's current index, which must be the
        // picked route.
        AngConfig.VmessBean running = AngConfigManager.INSTANCE.getAngConfig().getVmess().get(AngConfigManager.INSTANCE.getAngConfig().getIndex());
        assertEquals("Japan Basic", running.getRemarks());
        assertEquals(japan.getDomain(), running.getAddress());
        VpnConnectionView view = home.findViewById(R.id.vpnConnectionV);
        Waits.until(view::getConnected);
        assertTrue(home.getVpnConnected());
        // A full progress bar marks the connected state.
        assertEquals(view.getMaxProgress(), view.getProgressBar().getProgress());
        service.destroy();
    }

    @Test
    public void aPlusRouteOpensSignInForAGuestAndShareForAUserWithoutPlus() {
        // Built with no intent, so the list shows only the fixture's two routes.
        RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        pick(list, f.plus);
        assertEquals(UserSignInUpActivity.class.getName(), shadowOf(f.app).getNextStartedActivity().getComponent().getClassName());
        f.signIn("0");
        pick(list, f.plus);
        assertEquals(ShareActivity.class.getName(), shadowOf(f.app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(list.isFinishing());
        // Neither Plus tap changes the selection: basic stays selected and the list stays open.
        assertTrue(f.basic.isSelectedObserve().get());
    }
}
