/*
 * Signs a new user in, opens the account page and checks that it shows the email. Logging out must
 * clear the login both in Prefs and in ApplicationModel. The old token is then put back and used
 * for a user info request, which the server must refuse, showing that logout also ended the
 * session there.
 */
package com.cyreza.vpn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyreza.jetpack.data.local.SdkPrefs;
import com.cyreza.jetpack.network.reactivex.RxServiceException;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.R;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.remote.user.UserApiServiceImpl;
import com.cyreza.vpn.ui.home.user.account.UserAccountActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account page: the signed-in user and logout. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest extends UserPages {

    @Test
    public void showsTheUserAndLogsOutOnTheServerAndLocally() {
        String mail = newMail();
        TestBackend.get().addUser(mail, "secret1", "0");
        SignInUpTest.signIn(mail, "secret1");
        String token = Prefs.getUserInfo().token;

        UserAccountActivity page = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        idle();
        assertTrue(shows(page, mail));

        click(page, R.string.user_logout);
        until(page::isFinishing);
        assertFalse(Prefs.getUserInfo().isUserLogin());
        assertFalse(ApplicationModel.INSTANCE.getUserInfo().getValue().isUserLogin());

        // Puts the token from before logout back, so the request below is sent with it.
        SdkPrefs.setUserToken(token);
        AtomicReference<Throwable> refused = new AtomicReference<>();
        // requestuserInfo reports its outcome to the callback; only the error is kept, and the
        // wait ends when one arrives.
        new UserApiServiceImpl().requestuserInfo().subscribe((info, e) -> refused.set(e));
        until(() -> refused.get() != null);
        // Clears the token again so later tests start signed out.
        SdkPrefs.setUserToken("");
        // The server refuses the old token with code "101".
        assertEquals("101", ((RxServiceException) refused.get()).getCode());
    }
}
