/*
 * Tests how the application starts and how AppOpenManager tracks activities. launches reads a
 * launch counter from the app's default preferences file, and is 0 if it is missing. The second
 * test builds two plain activities and follows which one is current and whether the app is in the
 * foreground.
 */
package com.cyreza.vpn.data

import android.app.Activity
import android.content.Context
import com.cyreza.vpn.AppOpenManager
import com.cyreza.vpn.R
import com.cyreza.vpn.VpnApplication
import com.cyreza.vpn.data.local.Prefs
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Launch (the application part) and the app-open manager. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication() as VpnApplication

    /**
     * The file name is the package name plus "_preferences", and the key is the first_launch
     * string resource.
     */
    private fun launches() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).getInt(app.getString(R.string.first_launch), 0)

    @Test
    fun applicationStartsStoresTheDefaultLanguageAndCountsTheLaunch() {
        // Robolectric has already created the application once before the test, so the counter
        // starts at 1.
        assertEquals(1, launches())

        Prefs.setLanguage("")
        // Calling onCreate again runs a second launch. An empty language is replaced with the
        // device default, and a language that is set is kept.
        app.onCreate()
        assertEquals(Locale.getDefault().language, Prefs.getLanguage())
        assertEquals(2, launches())
        Prefs.setLanguage("my")
        app.onCreate()
        assertEquals("my", Prefs.getLanguage())
        assertEquals(3, launches())
        // The language is cleared so that later tests start from the default.
        Prefs.setLanguage("")
    }

    @Test
    fun appOpenManagerFollowsTheActivitiesAndTheForeground() {
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        val manager = AppOpenManager.get()
        // The activity created last is the current one, and a set-up activity is in the
        // foreground.
        assertSame(second.get(), AppOpenManager.getCurrentActivity())
        assertTrue(manager.isForeground())

        // The activity below the top is the one finished, not the top one.
        manager.finishTopSecondActivity()
        assertTrue(first.get().isFinishing)
        assertFalse(second.get().isFinishing)
        first.pause().stop().destroy()
        assertSame(second.get(), AppOpenManager.getCurrentActivity())
        // After the last started activity stops, the app is no longer in the foreground.
        second.pause().stop()
        assertFalse(manager.isForeground())
    }
}
