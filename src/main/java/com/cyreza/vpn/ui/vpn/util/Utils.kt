/*
 * Starts the VPN service and stops it through its broadcast receiver, so it tears down and reports
 * like any other stop. Also opens links in another app.
 */
package com.cyreza.vpn.ui.vpn.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cyreza.vpn.ui.vpn.service.V2RayVpnService

object Utils {
    fun startVService(ctx: Context) {
        ctx.startService(Intent(ctx.applicationContext, V2RayVpnService::class.java))
    }

    fun stopVService(ctx: Context) {
        MessageUtil.sendMsg2Service(ctx, V2RayVpnService.MSG_STATE_STOP, "")
    }

    fun openUri(activity: Activity, url: String?) {
        // A null url returns without starting anything.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return)))
    }
}
