/*
 * Extensions that reach the app-wide DPreference and read a response length as a Long.
 */
package com.cyreza.vpn.ui.vpn.extension

import android.content.Context
import android.os.Build
import com.cyreza.dpreference.DPreference
import com.cyreza.vpn.VpnApplication
import java.net.HttpURLConnection

fun Context.getDefaultDPreference(): DPreference = (applicationContext as VpnApplication).defaultDPreference

/**
 * contentLengthLong exists from API 24 and keeps lengths over 2 GB; both return -1 when the length
 * is unknown.
 */
fun HttpURLConnection.getResponseLength(): Long =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) contentLengthLong else contentLength.toLong()
