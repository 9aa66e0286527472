/*
 * Opens WebViewActivityKt from a plain activity through its open helper, builds the page from the
 * intent this starts, and checks the toolbar title, the URL loaded into the WebView and that the
 * toolbar's first child closes the page.
 */
package com.cyreza.vpn.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyreza.vpn.R;
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page; its callers' tests open it the other ways the code has. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain set-up activity that serves as the caller passed to WebViewActivityKt.open.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the next intent started on the application, so it must follow an open call.
     */
    private void assertShows(String title, String url) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewActivityKt page = Robolectric.buildActivity(WebViewActivityKt.class, intent).setup().get();
        Toolbar header = page.findViewById(R.id.toolbar);
        TextView titleView = null;
        for (int i = 0; i < header.getChildCount(); i++) {
            // The title is read from the last TextView child of the toolbar; if there is none,
            // titleView stays null and the assertion below throws.
            if (header.getChildAt(i) instanceof TextView) titleView = (TextView) header.getChildAt(i);
        }
        assertEquals(title, titleView.getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void thePageShowsTheTitleAndLoadsTheUrl() {
        WebViewActivityKt.open(from, "Ad", "https://example.com/ad");
        assertShows("Ad", "https://example.com/ad");
    }

    @Test
    public void theBackArrowClosesThePage() {
        WebViewActivityKt.open(from, "Ad", "https://example.com/ad");
        WebViewActivityKt page = Robolectric.buildActivity(WebViewActivityKt.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((Toolbar) page.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
