/*
 * Exercises ShareActivity's presenter against TestBackend. A signed-in user's share text, read
 * from the view model's ShareInfo, must contain a bracketed invite link whose nested link carries
 * their code. share() sends that text, copyInvitation() copies it, and requireLogin() then does
 * nothing. With empty text nothing is copied, and a guest's requireLogin() opens sign-in. setUp
 * and tearDown reset the stored user and the shared ShareInfo so one test's session does not reach
 * the next.
 */
package com.cyreza.vpn.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.ShareInfo;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.cyreza.vpn.ui.home.share.ShareViewModel;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Before
    public void setUp() {
        TestBackend.get();
        Prefs.setUserInfo(new UserInfo());
    }

    @After
    public void tearDown() {
        Prefs.setUserInfo(new UserInfo());
        ApplicationModel.INSTANCE.setShareInfo(null);
    }

    private static ShareActivity open() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private static ShareInfo shareInfo(ShareActivity share) {
        // The binding's view model is cast to ShareViewModel to reach shareInfoData.
        return ((ShareViewModel) share.getViewDataBinding().getViewModel()).shareInfoData.getValue();
    }

    private static String text(ShareActivity share) {
        ShareInfo info = shareInfo(share);
        // Null until the share info arrives, which the waits below rely on.
        return info == null ? null : info.getShareContentField().get();
    }

    private static ClipboardManager clipboard(ShareActivity share) {
        return (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void aSignedInUserSharesAndCopiesTheTextWithTheInviteLink() {
        String code = TestBackend.signIn().inviteCode;
        ShareActivity share = open();
        // The wait requires both the text and the bracketed invite link inside it before the test
        // reads them.
        Waits.until(() -> text(share) != null && text(share).contains("[ https://invite-link.example/?link="));
        String text = text(share);
        // The link is what sits between the first "[ " and the last " ]"; the +2 skips the opening
        // bracket and its space.
        String link = text.substring(text.indexOf("[ ") + 2, text.lastIndexOf(" ]"));
        assertTrue(text.startsWith("Fast and free VPN"));
        // The outer link carries the invite URL as its "link" query parameter.
        assertEquals("https://invite-link.example/85Up/?invitedby=" + code, Uri.parse(link).getQueryParameter("link"));

        share.presenter.share();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        share.presenter.copyInvitation();
        assertEquals(text, clipboard(share).getPrimaryClip().getItemAt(0).getText().toString());

        share.presenter.requireLogin();
        // The user is already signed in, so requireLogin starts nothing.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void emptyTextCopiesNothing() {
        ShareActivity share = open();
        Waits.until(() -> text(share) != null);
        // Known clip content shows whether copying the empty text leaves the clipboard untouched.
        clipboard(share).setPrimaryClip(ClipData.newPlainText(null, "before"));
        // The text is cleared in place on the observable field the presenter copies from.
        shareInfo(share).getShareContentField().set("");
        share.presenter.copyInvitation();
        assertEquals("before", clipboard(share).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGuestIsSentToSignIn() {
        ShareActivity share = open();
        share.presenter.requireLogin();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(UserSignInUpActivity.class.getName(), next.getComponent().getClassName());
    }
}
