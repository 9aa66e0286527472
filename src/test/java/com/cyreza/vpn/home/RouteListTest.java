package com.cyreza.vpn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.RouteBean;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.home.HomeActivity;
import com.cyreza.vpn.ui.home.route.RouteListActivity;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The route list (job 14). */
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
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(ApplicationModel.INSTANCE.getRouteList().indexOf(route)).itemView.performClick();
    }

    @Test
    public void aBasicRoutePickedReturnsOkAndHomeReconnects() {
        HomeActivity home = f.home();
        home.getPresenter().onRouteClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RouteListActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(HomeActivity.REQUEST_CODE_ROUTE_LIST, open.requestCode);

        f.basic.updateSelectStatus(false);
        RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class, open.intent).setup().get();
        pick(list, f.basic);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        assertTrue(f.basic.isSelectedObserve().get());
        assertFalse(f.plus.isSelectedObserve().get());
        assertEquals(f.basic.getVpnInfo(), Prefs.getLastSelectedRoute());

        shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(HomeActivity.REQUEST_CODE_VPN_PREPARE, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aPlusRouteOpensSignInForAGuestAndShareForAUserWithoutPlus() {
        RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        pick(list, f.plus);
        assertEquals(UserSignInUpActivity.class.getName(), f.nextStarted().getComponent().getClassName());
        f.signIn("0");
        pick(list, f.plus);
        assertEquals(ShareActivity.class.getName(), f.nextStarted().getComponent().getClassName());
        assertFalse(list.isFinishing());
        assertTrue(f.basic.isSelectedObserve().get());
    }
}
