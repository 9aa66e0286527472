/*
 * Sends broadcasts for the service or the UI action, limited to this app's package, carrying the
 * code under "key" and the text under "content".
 */
package com.cyreza.vpn.ui.vpn.util

import android.content.Context
import android.content.Intent

object MessageUtil {
    fun sendMsg2Service(ctx: Context, what: Int, content: String) = sendMsg(ctx, "com.v2ray.ang.action.service", what, content)

    fun sendMsg2UI(ctx: Context, what: Int, content: String) = sendMsg(ctx, "com.v2ray.ang.action.activity", what, content)

    private fun sendMsg(ctx: Context, action: String, what: Int, content: String) {
        ctx.sendBroadcast(Intent(action).setPackage(ctx.packageName).putExtra("key", what).putExtra("content", content))
    }
}
