package com.cyreza.vpn.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** The About page (job 15). */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private AboutActivity about;

    @Before
    public void setUp() {
        TestBackend.get();
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Waits.until(() -> about.getViewDataBinding().getViewModel().aboutInfo.getValue() != null);
        about.getViewDataBinding().executePendingBindings();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private Intent opened() {
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void showsTheAboutInfoAndOpensItsPages() {
        View page = about.getWindow().getDecorView();
        assertTrue(shows(page, "A fast and simple VPN."));
        assertTrue(shows(page, "support@example.com"));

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

        about.listener.onContactClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refreshShowsTheAvailableUpdate() {
        about.listener.onRefreshClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "Faster route switching and bug fixes."));

        about.listener.onUpdateClick();
        assertEquals("https://example.com/download/vpn-1.1.0.apk", opened().getDataString());
        assertTrue(!dialog.isShowing());
    }
}
