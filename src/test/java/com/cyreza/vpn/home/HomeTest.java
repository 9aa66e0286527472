/*
 * Drives HomeActivity under Robolectric through a fresh HomeFixture per test. It covers connecting
 * and stopping the VPN, VPN consent, the automatic-time notice, drawer entries, the language
 * panel, the update dialog and the banner ad. Taps go to real views or presenter hooks, and
 * results are read from Robolectric's record of started activities and sent broadcasts, not from
 * real navigation. Main-looper work is drained before asserting, since observers and dialogs
 * update there. setUp and tearDown pair the fixture's constructor with close(), so shared
 * singletons are restored between tests.
 */
package com.cyreza.vpn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.cyreza.vpn.AdsRuleManager;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.R;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.AdsInfo;
import com.cyreza.vpn.data.bean.ShareInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.HomeBinding;
import com.cyreza.vpn.ui.home.HomeActivity;
import com.cyreza.vpn.ui.home.about.AboutActivity;
import com.cyreza.vpn.ui.home.billing.BillingSubscribeActivity;
import com.cyreza.vpn.ui.home.billing.introduction.PlusRouteIntroductionActivity;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;
import com.cyreza.vpn.ui.home.user.account.UserAccountActivity;
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt;
import com.cyreza.vpn.ui.view.VpnConnectionView;
import com.cyreza.vpn.ui.vpn.service.V2RayVpnService;
import com.cyreza.vpn.vpn.VpnEngineTest;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Home, its language panel and banner ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HomeFixture f;

    /**
     * A new fixture per test resets routes, user, language and flags before HomeActivity is built.
     */
    @Before
    public void setUp() {
        f = new HomeFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    private static VpnConnectionView connection(HomeActivity home) {
        return home.findViewById(R.id.vpnConnectionV);
    }

    /** Taps connect; returns the VPN consent request. */
    private static ShadowActivity.IntentForResult tapConnect(HomeActivity home) {
        // The progress bar acts as the connect button; a consent request started for result is
        // returned, or null if the tap started nothing.
        connection(home).getProgressBar().performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void aTapWithConsentShowsConnectingUntilTheAnswerAndATapStops() {
        HomeActivity home = f.home();
        VpnConnectionView view = connection(home);
        ShadowActivity.IntentForResult consent = tapConnect(home);
        // Granting consent with RESULT_OK moves the view into its connecting state.
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertTrue(view.getProcessing());
        assertEquals(home.getString(R.string.vpn_tap_hint_connecting), view.getUserActionHint().getText().toString());

        // The running flag is set before the answer, so the activity sees the service as up when
        // MSG_CONNECTION_PROXY_OK arrives.
        V2RayVpnService.setRunning(true);
        f.serviceAnswers(V2RayVpnService.MSG_CONNECTION_PROXY_OK);
        assertFalse(view.getProcessing());

        view.getProgressBar().performClick();
        // Several broadcasts may have been sent; reduce keeps the last one with the service
        // action, which is the stop request.
        Intent stop = shadowOf(f.app).getBroadcastIntents().stream()
                .filter(i -> "com.v2ray.ang.action.service".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(V2RayVpnService.MSG_STATE_STOP, stop.getIntExtra("key", 0));
        // Cleared before MSG_STATE_STOP_SUCCESS so the activity reads the service as stopped.
        V2RayVpnService.setRunning(false);
        f.serviceAnswers(V2RayVpnService.MSG_STATE_STOP_SUCCESS);
        assertFalse(home.getVpnConnected());
        assertFalse(view.getConnected());
        assertEquals(home.getString(R.string.vpn_tap_hint_connect), view.getUserActionHint().getText().toString());
    }

    @Test
    public void refusedConsentLeavesItIdle() {
        HomeActivity home = f.home();
        // Cancelling consent must neither start the service nor leave the progress above zero.
        shadowOf(home).receiveResult(tapConnect(home).intent, Activity.RESULT_CANCELED, null);
        assertNull(VpnEngineTest.vpnServiceStart());
        assertFalse(connection(home).getProcessing());
        assertEquals(0, connection(home).getProgressBar().getProgress());
    }

    @Test
    public void automaticTimeOffShowsTheTimeNoticeWhichLeadsToTheDateSettings() {
        // Set before home() so the activity starts with automatic time off.
        f.autoTime(0);
        HomeActivity home = f.home();
        View notice = home.getViewDataBinding().autoSysTimeDialogView.noticeDialogView;
        // With automatic time off the tap starts neither a consent request nor the service, and
        // the notice shows instead.
        assertNull(tapConnect(home));
        assertNull(VpnEngineTest.vpnServiceStart());
        assertTrue(shown(home, notice));

        ((ViewGroup) notice).getChildAt(1).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(f.app).getNextStartedActivity().getAction());
        assertEquals(View.GONE, notice.getVisibility());
    }

    /**
     * Entries sit in the navigation drawer's first header view, not in its menu.
     */
    private static void drawer(HomeActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next page
     * started, in order.
     */
    private String startedClass() {
        return shadowOf(f.app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerEntriesOpenTheirPages() {
        // The feedback entry builds its mailto address from ShareInfo, so one is set before home
        // is built.
        ShareInfo share = new ShareInfo();
        share.setMailAddress("support@example.com");
        ApplicationModel.INSTANCE.setShareInfo(share);
        HomeActivity home = f.home();
        drawer(home, R.id.userRL);
        assertEquals(UserSignInUpActivity.class.getName(), startedClass());
        drawer(home, R.id.feedbackRL);
        Intent mail = shadowOf(f.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        drawer(home, R.id.shareRL);
        assertEquals(ShareActivity.class.getName(), startedClass());
        drawer(home, R.id.helperRL);
        assertEquals(AboutActivity.class.getName(), startedClass());
        drawer(home, R.id.subscriptionRL);
        assertEquals(BillingSubscribeActivity.class.getName(), startedClass());
        drawer(home, R.id.descriptionRL);
        assertEquals(PlusRouteIntroductionActivity.class.getName(), startedClass());
        // The language entry opens an in-page panel instead of starting an activity.
        drawer(home, R.id.switchLanguageTV);
        assertEquals(View.VISIBLE, home.findViewById(R.id.switchlanguageRL).getVisibility());

        // After sign-in the same user entry leads to the account page instead of sign-in.
        f.signIn("0");
        drawer(home, R.id.userRL);
        assertEquals(UserAccountActivity.class.getName(), startedClass());
    }

    /**
     * Each child of the panel's first group is matched by content description against the language
     * code; every match is clicked, and no match clicks nothing.
     */
    private static void pickLanguage(HomeActivity home, String code) {
        ViewGroup group = (ViewGroup) ((ViewGroup) home.findViewById(R.id.switchlanguageRL)).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (code.contentEquals(group.getChildAt(i).getContentDescription())) group.getChildAt(i).performClick();
        }
    }

    @Test
    public void anotherLanguageIsStoredAndHomeIsRecreatedInIt() {
        HomeActivity home = f.home();
        drawer(home, R.id.switchLanguageTV);
        pickLanguage(home, "zh");
        // Recreation is queued, so the looper is drained before checking the stored language and
        // the new activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zh", Prefs.getLanguage());
        assertEquals(View.GONE, home.findViewById(R.id.switchlanguageRL).getVisibility());
        // The controller now holds the recreated activity, whose connect hint comes from the zh
        // resources.
        HomeActivity again = f.controller.get();
        assertNotSame(home, again);
        assertEquals("点击连接", connection(again).getUserActionHint().getText().toString());
    }

    @Test
    public void theCurrentLanguageOnlyClosesThePanel() {
        HomeActivity home = f.home();
        drawer(home, R.id.switchLanguageTV);
        // Picking the language already stored closes the panel without recreating home.
        pickLanguage(home, "en");
        assertEquals("en", Prefs.getLanguage());
        assertEquals(View.GONE, home.findViewById(R.id.switchlanguageRL).getVisibility());
        assertSame(home, f.controller.get());
    }

    /** Shown in a dialog window. */
    private static boolean shown(HomeActivity home, View dialogView) {
        // A dialog view counts as shown only when it is visible and its root differs from the
        // activity's decor view, meaning it sits in a window of its own.
        return dialogView.isShown() && dialogView.getRootView() != home.getWindow().getDecorView();
    }

    @Test
    public void optionalUpdateCanBeDismissedForcedOneCannotConfirmOpensTheUrl() throws InterruptedException {
        HomeActivity home = f.home();
        HomeBinding binding = home.getViewDataBinding();
        ViewGroup dialog = binding.updateDialogView;
        // The stand-in has a newer optional version (rule 2).
        Waits.until(() -> shown(home, dialog));
        assertFalse(binding.updateContentTV.getText().toString().isEmpty());
        // Child 1 is the dismiss button; on an optional update it removes the dialog from its
        // window.
        dialog.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAttachedToWindow());

        // Setting a rule-1 update straight on the view model's LiveData brings the dialog back as
        // a forced update.
        binding.getViewModel().getVersionUpdateInfo().setValue(new Gson().fromJson(
                "{\"appUrl\":\"https://example.com/vpn.apk\",\"content\":\"Must update\",\"rule\":1}", com.cyreza.vpn.data.bean.VersionUpdateInfo.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home, dialog));
        // Dismiss has no effect on the forced update, so the dialog stays shown.
        dialog.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home, dialog));
        // Child 2 confirms, opening appUrl with ACTION_VIEW while the forced dialog stays up.
        dialog.getChildAt(2).performClick();
        Intent browser = shadowOf(f.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/vpn.apk", browser.getDataString());
        assertTrue(shown(home, dialog));
    }

    /**
     * Caches a one-entry homeBannerAd list; the banner tap reads its skipType.
     */
    private static void cacheHomeAd(String skipType) {
        AdsRuleManager.INSTANCE.setCachedAdsInfo(new Gson().fromJson("{\"homeBannerAd\":{\"list\":[{\"title\":\"Go Plus\","
                + "\"adsUrl\":\"https://example.com/plus\",\"img\":\"\",\"skipType\":\"" + skipType + "\"}]}}", AdsInfo.class));
    }

    @Test
    public void tappingTheBannerOpensItAsItsSkipTypeSays() {
        cacheHomeAd("1");
        // Each case builds a new home so it reads the freshly cached ad.
        f.home().findViewById(R.id.homeAdsIV).performClick();
        Intent inner = shadowOf(f.app).getNextStartedActivity();
        // skipType "1" opens the ad in the in-app web view.
        assertEquals(WebViewActivityKt.class.getName(), inner.getComponent().getClassName());

        cacheHomeAd("2");
        f.home().findViewById(R.id.homeAdsIV).performClick();
        Intent outer = shadowOf(f.app).getNextStartedActivity();
        // skipType "2" hands adsUrl to an outside ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, outer.getAction());
        assertEquals("https://example.com/plus", outer.getDataString());

        cacheHomeAd("0");
        f.home().findViewById(R.id.homeAdsIV).performClick();
        // skipType "0" starts nothing.
        assertNull(shadowOf(f.app).getNextStartedActivity());
    }
}
