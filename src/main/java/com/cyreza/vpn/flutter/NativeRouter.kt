/*
 * Maps a page name to a native screen: only the home name starts an activity, and any other name,
 * like the params map, is ignored.
 */
package com.cyreza.vpn.flutter

import android.content.Context
import android.content.Intent
import com.cyreza.vpn.ui.home.HomeActivity

/**
 * Opens a native page by the name Flutter-side code gives it; "ClickHomePage" is the home screen.
 */
object NativeRouter {
    fun openPageByUrl(context: Context, url: String, params: Map<String, Any>) {
        if (url == "ClickHomePage") {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }
}
