/*
 * Opens AboutActivity against TestBackend, waits for its view model's aboutInfo to arrive, then
 * checks the texts shown and what each listener callback starts. getNextStartedActivity removes
 * what it returns, so each opened() call reads the next intent in order. The refresh test checks
 * that the update check shows a dialog and that the update callback opens the download and closes
 * the dialog.
 */
package com.cyreza.vpn.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyreza.vpn.Screens;
import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.ui.home.about.AboutActivity;
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The About page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private AboutActivity about;

    @Before
    public void setUp() {
        // TestBackend.get() runs first so the backend is up before the activity requests its info.
        TestBackend.get();
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // aboutInfo arrives asynchronously; bindings run after it so its texts are on screen.
        Waits.until(() -> about.getViewDataBinding().getViewModel().aboutInfo.getValue() != null);
        about.getViewDataBinding().executePendingBindings();
    }

    private Intent opened() {
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void showsTheAboutInfoAndOpensItsPages() {
        View page = about.getWindow().getDecorView();
        assertFalse(Screens.withText(page, "A fast and simple VPN.").isEmpty());
        assertFalse(Screens.withText(page, "support@example.com").isEmpty());

        // Terms and privacy open in the in-app web view, with the page passed as the "url" extra,
        // while the site link goes to ACTION_VIEW.
        about.listener.onServiceClick();
        Intent service = opened();
        assertEquals(WebViewActivityKt.class.getName(), service.getComponent().getClassName());
        assertEquals("https://example.com/terms", service.getStringExtra("url"));
        about.listener.onPrivacyClick();
        assertEquals("https://example.com/privacy", opened().getStringExtra("url"));
        about.listener.onLinkClick();
        Intent site = opened();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://example.com", site.getDataString());

        // Contact copies the address to the clipboard instead of starting anything.
        about.listener.onContactClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refreshShowsTheAvailableUpdate() {
        about.listener.onRefreshClick();
        // The dialog appears only after the update check answers, so the test polls for it.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(Screens.withText(dialog.getWindow().getDecorView(), "Faster route switching and bug fixes.").isEmpty());

        about.listener.onUpdateClick();
        assertEquals("https://example.com/download/vpn-1.1.0.apk", opened().getDataString());
        // Confirming the update also closes the dialog.
        assertTrue(!dialog.isShowing());
    }
}
