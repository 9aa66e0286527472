/*
 * Base for the Robolectric tests of the user screens. setUp routes RxJava's computation scheduler
 * to clock, so timed operators wait until a test advances it. tearDown removes that hook and saves
 * an empty UserInfo, so no signed-in user leaks into the next test. The static helpers look views
 * up by the text of a string resource, fill EditTexts, click, and run the main looper so posted UI
 * work is done before a test asserts.
 */
package com.cyreza.vpn.user;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyreza.vpn.LanguageUtil;
import com.cyreza.vpn.Screens;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the user pages' tests: stand-in, language texts, a held clock for debounce and countdown. */
abstract class UserPages {
    final TestScheduler clock = new TestScheduler();

    @Before
    public void setUpPages() {
        TestBackend.get();
        // Only schedulers looked up after this line are clock; an operator already holding the
        // real computation scheduler keeps it.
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
    static View withText(Activity page, int stringId) {
        // Only views with a click listener are kept; of several, the first one Screens.withText
        // lists is used.
        View view = Screens.withText(page.getWindow().getDecorView(), page.getString(stringId)).stream()
                .filter(View::hasOnClickListeners).findFirst().orElse(null);
        // On failure the message is the text that was sought.
        assertNotNull(page.getString(stringId), view);
        return view;
    }

    static void click(Activity page, int stringId) {
        withText(page, stringId).performClick();
    }

    static boolean shows(Activity page, String text) {
        // An empty text is always reported as not shown, without a search.
        return text.length() > 0 && Screens.withText(page.getWindow().getDecorView(), text).stream().anyMatch(View::isShown);
    }
}
