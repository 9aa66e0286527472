package com.cyreza.vpn.data

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper while the app's background work (HTTP, coroutines) answers. */
internal fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
