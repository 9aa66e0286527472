package com.cyreza.vpn.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyreza.vpn.LanguageUtil;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.qqc.jetpack.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the user pages' tests: stand-in, language texts, a held clock for debounce and countdown. */
abstract class UserPages {
    final TestScheduler clock = new TestScheduler();

    @Before
    public void setUpPages() {
        TestBackend.get();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        LanguageUtil.INSTANCE.initResourceLanguage(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDownPages() {
        RxJavaPlugins.reset();
        Prefs.setUserInfo(new UserInfo());
    }

    static String newMail() {
        return UUID.randomUUID() + "@example.com";
    }

    static void until(BooleanSupplier done) {
        Waits.until(Duration.ofMillis(50), done);
    }

    /** Runs the main looper a frame ahead, so bindings are drawn. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The clickable view showing this text (the page header's title has none). */
    static View withText(View view, String text) {
        if (view instanceof TextView && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View withText(Activity page, int stringId) {
        View view = withText(page.getWindow().getDecorView(), page.getString(stringId));
        assertNotNull(page.getString(stringId), view);
        return view;
    }

    static void click(Activity page, int stringId) {
        withText(page, stringId).performClick();
    }

    static boolean shows(Activity page, String text) {
        return text.length() > 0 && findText(page.getWindow().getDecorView(), text);
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessageTV)).getText().toString();
    }
}
