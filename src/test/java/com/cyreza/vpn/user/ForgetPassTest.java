/*
 * Runs the forgot-password flow end to end on the two pages, using the UserPages helpers for
 * typing, clicking, waiting and the test clock. The code sent by mail is read back from the test
 * backend. The 60-second resend countdown is stepped through on the clock, and a wrong code is
 * checked before the right one. The reset page's result is passed back to the first page, and the
 * new password must then sign in.
 */
package com.cyreza.vpn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cyreza.vpn.LanguageUtil;
import com.cyreza.vpn.R;
import com.cyreza.vpn.Screens;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.ui.home.user.forget.ForgetPassActivity;
import com.cyreza.vpn.ui.home.user.forget.ResetPassActivity;
import com.cyreza.vpn.ui.home.user.forget.ResetPassViewModel;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Forgot password: the mail code, its countdown, the check and the reset. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassTest extends UserPages {

    @Test
    public void codeCheckThenResetLetsTheNewPasswordSignIn() {
        String mail = newMail();
        // The account exists on the backend with the old password, so the server can send it a
        // code.
        TestBackend.get().addUser(mail, "secret1", "0");
        ForgetPassActivity page = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(page);
        type(page, R.id.forgetUserNameED, mail);
        TextView send = (TextView) withText(page, R.string.user_send_code);
        send.performClick();
        until(() -> page.getString(R.string.toast_verify_code_sent).equals(Screens.toast()));
        // The code the backend mailed to this address; the right code typed later has to match it.
        String code = TestBackend.get().mailCode(mail);
        assertNotNull(code);

        // Firing the clock's due actions and then idling starts the countdown; the button is
        // disabled and shows "60s".
        clock.triggerActions();
        idle();
        assertFalse(send.isEnabled());
        assertEquals("60s", send.getText().toString());
        // After 59 more seconds it shows "1s", and after the 60th second it is enabled again with
        // its original text.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        idle();
        assertEquals("1s", send.getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertTrue(send.isEnabled());
        assertEquals(page.getString(R.string.user_send_code), send.getText().toString());

        // A wrong code gets the server's message as a toast and starts no reset page.
        type(page, R.id.forgetVerifyCodeED, "wrong");
        click(page, R.string.user_confirm);
        until(() -> "Incorrect verification code".equals(Screens.toast()));
        assertNull(shadow.peekNextStartedActivityForResult());

        type(page, R.id.forgetVerifyCodeED, code);
        click(page, R.string.user_confirm);
        // The right code starts ResetPassActivity for a result and passes the address as the email
        // extra.
        until(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent reset = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ResetPassActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(mail, reset.getStringExtra("email"));

        ResetPassActivity resetPage = Robolectric.buildActivity(ResetPassActivity.class, reset).setup().get();
        ResetPassViewModel model = new ViewModelProvider(resetPage).get(ResetPassViewModel.class);
        type(resetPage, R.id.resetPassED, "12345");
        type(resetPage, R.id.resetConfirmED, "12345");
        // "12345" is only five characters, so the page rejects it itself; isLoading staying false
        // shows no request was sent.
        click(resetPage, R.string.user_confirm);
        assertFalse(model.isLoading());
        idle();
        assertTrue(shows(resetPage, LanguageUtil.INSTANCE.getPASS_NOT_ENOUGH_LENGTH()));

        type(resetPage, R.id.resetPassED, "newpass1");
        type(resetPage, R.id.resetConfirmED, "newpass1");
        click(resetPage, R.string.user_confirm);
        // A valid new password finishes the reset page with RESULT_OK and the email in the result
        // intent.
        until(resetPage::isFinishing);
        ShadowActivity resetShadow = shadowOf(resetPage);
        assertEquals(Activity.RESULT_OK, resetShadow.getResultCode());
        assertEquals(mail, resetShadow.getResultIntent().getStringExtra("email"));

        // Handing that result to the first page makes it finish too and pass the same email on in
        // its own result.
        shadow.receiveResult(reset, Activity.RESULT_OK, resetShadow.getResultIntent());
        assertTrue(page.isFinishing());
        assertEquals(mail, shadow.getResultIntent().getStringExtra("email"));

        SignInUpTest.signIn(mail, "newpass1");
    }
}
