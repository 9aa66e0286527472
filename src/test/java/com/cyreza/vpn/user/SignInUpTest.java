/*
 * Covers sign up and sign in by email, Google login for an account with no email, and binding an
 * email afterwards. The open helper starts the combined sign-in/up page on the chosen tab and
 * waits until its about info has loaded. The signIn helper signs in through that page, and the
 * other user tests reuse it. Field errors are checked before any request goes out, server answers
 * are checked through toasts, and the results through the stored user info.
 */
package com.cyreza.vpn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.LanguageUtil;
import com.cyreza.vpn.R;
import com.cyreza.vpn.Screens;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.home.HomeActivity;
import com.cyreza.vpn.ui.home.user.BindEmailViewModel;
import com.cyreza.vpn.ui.home.user.SignInUpViewModel;
import com.cyreza.vpn.ui.home.user.UserBindEmailActivity;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Sign in and sign up by email, third-party login and bind email. */
@RunWith(RobolectricTestRunner.class)
public class SignInUpTest extends UserPages {

    static UserSignInUpActivity open(boolean signInTab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSignInUpActivity.class).putExtra("signInTab", signInTab);
        UserSignInUpActivity page = Robolectric.buildActivity(UserSignInUpActivity.class, intent).setup().get();
        SignInUpViewModel model = model(page);
        // The page's about info arrives from the backend at start; waiting for it means no startup
        // request is still running when a test types.
        until(() -> model.getAboutInfo().getValue() != null);
        return page;
    }

    static SignInUpViewModel model(UserSignInUpActivity page) {
        return new ViewModelProvider(page).get(SignInUpViewModel.class);
    }

    /** Signs in on the page; true when the page closed signed in. */
    static void signIn(String mail, String password) {
        // Opens the page on the sign-in tab; the method returns only after the page has finished
        // and the stored user email is this address.
        UserSignInUpActivity page = open(true);
        type(page, R.id.signInUserNameED, mail);
        type(page, R.id.signInPassED, password);
        click(page, R.string.user_sign_in);
        until(page::isFinishing);
        assertEquals(mail, Prefs.getUserInfo().userEmail);
    }

    /**
     * Fills in the three sign-up fields and taps sign up without waiting, so callers decide what
     * to wait for.
     */
    private static void signUp(UserSignInUpActivity page, String mail, String password, String confirm) {
        type(page, R.id.signUpUserNameED, mail);
        type(page, R.id.signUpPassED, password);
        type(page, R.id.signUpPassConfirmED, confirm);
        click(page, R.string.user_sign_up);
    }

    @Test
    public void signUpCreatesTheAccountAndSignsIn() {
        UserSignInUpActivity page = open(false);
        String mail = newMail();
        signUp(page, mail, "secret1", "secret1");
        until(page::isFinishing);
        assertEquals(mail, ApplicationModel.INSTANCE.getUserInfo().getValue().userEmail);
        // A plain email sign-up is logged in and needs no email binding.
        assertTrue(Prefs.getUserInfo().isUserLogin());
        assertFalse(Prefs.getUserInfo().isNeedBindEmail());
    }

    @Test
    public void signUpChecksEachFieldAndSendsNothing() {
        UserSignInUpActivity page = open(false);
        SignInUpViewModel model = model(page);
        // An invalid address is rejected on the page, with no request, so isLoading stays false.
        signUp(page, "not-an-email", "secret1", "secret1");
        assertFalse(model.isLoading());
        idle();
        assertTrue(shows(page, LanguageUtil.INSTANCE.getINCORRECT_ACCOUNT()));

        signUp(page, newMail(), "12345", "12345");
        assertFalse(model.isLoading());
        idle();
        assertTrue(shows(page, LanguageUtil.INSTANCE.getPASS_NOT_ENOUGH_LENGTH()));
        // With a valid address the account error is cleared to an empty string while the password
        // error shows.
        assertEquals("", model.getSignUpAccountError().getValue());

        // Matching lengths but different passwords give the not-same error, and the page stays
        // open.
        signUp(page, newMail(), "secret1", "secret2");
        assertFalse(model.isLoading());
        idle();
        assertTrue(shows(page, LanguageUtil.INSTANCE.getPASS_NOT_SAME()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void signInWithTheRightPasswordClosesTheWrongOneShowsTheServersMessage() {
        String mail = newMail();
        TestBackend.get().addUser(mail, "secret1", "0");
        UserSignInUpActivity page = open(true);
        type(page, R.id.signInUserNameED, mail);
        type(page, R.id.signInPassED, "wrong12");
        click(page, R.string.user_sign_in);
        // A wrong password shows the server's message as a toast, and the page stays open and
        // signed out.
        until(() -> "Incorrect account or password".equals(Screens.toast()));
        assertFalse(page.isFinishing());
        assertFalse(Prefs.getUserInfo().isUserLogin());

        signIn(mail, "secret1");
        assertEquals(mail, ApplicationModel.INSTANCE.getUserInfo().getValue().userEmail);
    }

    @Test
    public void googleWithoutEmailBindsAnEmailAndOpensHome() {
        UserSignInUpActivity page = open(true);
        // The Google button starts the sign-in for a result; the started list is then cleared so
        // the later peek sees only the bind page.
        page.findViewById(R.id.googleSignInBtn).performClick();
        ShadowActivity shadow = shadowOf(page);
        Intent google = shadow.getNextStartedActivityForResult().intent;
        shadow.clearNextStartedActivities();
        // An account with no email, made with zaa and its arguments as they stand; the nanoTime id
        // makes it new to the backend every run.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g" + System.nanoTime(), null, null, null, null, null, null,
                Long.MAX_VALUE / 1000, "user", new HashSet<>());
        shadow.receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        until(() -> shadow.peekNextStartedActivity() != null);
        Intent bind = shadow.getNextStartedActivity();
        assertEquals(UserBindEmailActivity.class.getName(), bind.getComponent().getClassName());
        // Without an email, the login leads to the bind page, with "1" as the third-party type.
        assertEquals("1", bind.getStringExtra("key_bind_third_type"));

        UserBindEmailActivity bindPage = Robolectric.buildActivity(UserBindEmailActivity.class, bind).setup().get();
        BindEmailViewModel model = new ViewModelProvider(bindPage).get(BindEmailViewModel.class);
        // A value that is not an email is rejected on the bind page without a request.
        type(bindPage, R.id.id_bind_email_input, "no email");
        click(bindPage, R.string.user_confirm);
        assertFalse(model.isLoading());
        idle();
        assertTrue(shows(bindPage, LanguageUtil.INSTANCE.getINCORRECT_ACCOUNT()));

        String mail = newMail();
        type(bindPage, R.id.id_bind_email_input, mail);
        click(bindPage, R.string.user_confirm);
        until(() -> shadowOf(bindPage).peekNextStartedActivity() != null);
        // A valid email finishes binding: Home opens, and the stored user has that email and a
        // token.
        assertEquals(HomeActivity.class.getName(), shadowOf(bindPage).getNextStartedActivity().getComponent().getClassName());
        assertEquals(mail, Prefs.getUserInfo().userEmail);
        assertNotNull(Prefs.getUserInfo().token);
    }
}
