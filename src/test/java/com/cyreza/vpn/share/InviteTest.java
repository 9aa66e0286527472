/*
 * Checks the referral path. A launch link carrying an inviter's code reaches Prefs, the next
 * register sends that code, and the inviter's share records then list the new account. tearDown
 * clears the referrer, the stored invite code and the user, since all three outlive the test.
 */
package com.cyreza.vpn.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.cyreza.vpn.FireBaseManager;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.ShareRecord;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.remote.user.UserApiServiceImpl;
import com.cyreza.vpn.ui.home.splash.SplashActivity;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The invite code read from a link at launch and sent by register. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @After
    public void tearDown() {
        FireBaseManager.INSTANCE.setReferrerUid(null);
        Prefs.setInvitedCode("0");
        Prefs.setUserInfo(new UserInfo());
    }

    @Test
    public void theLaunchLinksCodeIsStoredAndSentByTheNextRegister() {
        TestBackend.get();
        // The referrer is cleared first, so only the launch link can supply the code.
        FireBaseManager.INSTANCE.setReferrerUid(null);
        UserInfo inviter = TestBackend.signIn();
        // Back to a guest, so the new account registers without the inviter's session.
        Prefs.setUserInfo(new UserInfo());
        Uri link = Uri.parse("https://invite-link.example/").buildUpon()
                .appendQueryParameter("link", "https://invite-link.example/85Up/?invitedby=" + inviter.inviteCode).build();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // The stored code is an int, so it is compared with the inviter's code parsed from its
        // string.
        Waits.until(() -> Prefs.getInvitedCode() == Integer.parseInt(inviter.inviteCode));

        String email = UUID.randomUUID() + "@example.com";
        Waits.get(new UserApiServiceImpl().register(email, "secret1", "secret1"));

        // Signing back in as the inviter lets their first page of share records be read.
        Prefs.setUserInfo(inviter);
        List<ShareRecord> records = Waits.get(new UserApiServiceImpl().requestShareRecord(1)).data.getList();
        assertEquals(1, records.size());
        assertEquals(email, records.get(0).getInvite_username());
    }
}
