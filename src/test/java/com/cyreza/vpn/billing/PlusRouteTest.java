/*
 * Tests the Plus-route introduction page, which is built fresh for each test with a guest user.
 * The buttons are driven through the page's presenter, and opened reads which screen the click
 * started.
 */
package com.cyreza.vpn.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.home.billing.introduction.PlusRouteIntroductionActivity;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Plus-route introduction page. */
@RunWith(RobolectricTestRunner.class)
public class PlusRouteTest {
    private PlusRouteIntroductionActivity page;

    @Before
    public void setUp() {
        // The backend has to be running, with its URL published, before the page is built.
        TestBackend.get();
        Prefs.setUserInfo(new UserInfo());
        page = Robolectric.buildActivity(PlusRouteIntroductionActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Prefs.setUserInfo(new UserInfo());
    }

    private String opened() {
        // This consumes the next started intent, so every check sees only the click just made.
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shareOpensTheSharePage() {
        assertEquals("Plus routes", page.getViewDataBinding().getViewModel().titleLd.getValue());
        page.presenter.onShareClick();
        assertEquals(ShareActivity.class.getName(), opened());
    }

    @Test
    public void loginOpensSignInForAGuestOnly() {
        page.presenter.onLoginClick();
        assertEquals(UserSignInUpActivity.class.getName(), opened());
        // The page was built as a guest, so the click has to read the login state at click time
        // for this second click to start nothing.
        TestBackend.signIn();
        page.presenter.onLoginClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
