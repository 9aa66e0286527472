/*
 * Runs the proxy core and the VPN interface for the active vmess server, and reports its state to
 * the UI through package-local broadcasts. onStartCommand starts the core and establishes the
 * tunnel, then checks in the background whether the server answers. stopV2Ray is the one teardown
 * path, used for a start failure, a failed check and a stop request. isRunning lives in the
 * companion object and is read by both the register reply and the late check.
 */
package com.cyreza.vpn.ui.vpn.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.cyreza.vpn.ui.vpn.util.AngConfigManager
import com.cyreza.vpn.ui.vpn.util.MessageUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import v2ray.core.ProxyCore

class V2RayVpnService : VpnService() {
    companion object {
        const val MSG_REGISTER_CLIENT = 1
        const val MSG_STATE_STOP = 4
        const val MSG_CONNECTION_PROXY_OK = 6
        const val MSG_CONNECTION_FAILURE = 7
        const val MSG_STATE_RUNNING = 11
        const val MSG_STATE_NOT_RUNNING = 12
        const val MSG_STATE_START_SUCCESS = 31
        const val MSG_STATE_START_FAILURE = 32
        const val MSG_STATE_STOP_SUCCESS = 41

        @JvmStatic
        var isRunning = false
    }

    private val proxyCore = ProxyCore()
    private var mInterface: ParcelFileDescriptor? = null

    private val mMsgReceive = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            when (intent?.getIntExtra("key", 0)) {
                // A newly registered client is told the current state, since it may attach after
                // the start message was sent.
                MSG_REGISTER_CLIENT -> sendMsg(if (isRunning) MSG_STATE_RUNNING else MSG_STATE_NOT_RUNNING)
                MSG_STATE_STOP -> stopV2Ray(MSG_STATE_STOP_SUCCESS)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        registerReceiver(mMsgReceive, IntentFilter("com.v2ray.ang.action.service"), RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An index of -1, or one beyond the list, yields null and so a start failure below.
        val config = AngConfigManager.angConfig.run { vmess.getOrNull(index) }
        mInterface = config?.let {
            proxyCore.start(it.address, it.port)
            // The tunnel gets a single-host address and a default route, so all IPv4 traffic
            // enters it. The app's own traffic, including the proxy core's connection to the
            // server, is excluded so it does not loop back in.
            Builder().setSession(it.remarks)
                .addAddress("10.0.0.2", 32)
                .addRoute("0.0.0.0", 0)
                .addDisallowedApplication(packageName)
                .establish()
        }
        // establish() also returns null when the app holds no VPN permission; the core started
        // above is then stopped too.
        if (mInterface == null) {
            stopV2Ray(MSG_STATE_START_FAILURE)
            return START_NOT_STICKY
        }
        isRunning = true
        sendMsg(MSG_STATE_START_SUCCESS)
        CoroutineScope(Dispatchers.IO).launch {
            val answers = proxyCore.isServerAnswering(10000)
            withContext(Dispatchers.Main) {
                // A stop that happened while the check ran makes the result obsolete, so it is
                // dropped.
                if (!isRunning) return@withContext
                if (answers) sendMsg(MSG_CONNECTION_PROXY_OK) else stopV2Ray(MSG_CONNECTION_FAILURE)
            }
        }
        return START_NOT_STICKY
    }

    private fun stopV2Ray(msg: Int) {
        proxyCore.stop()
        mInterface?.close()
        mInterface = null
        isRunning = false
        sendMsg(msg)
        stopSelf()
    }

    override fun onDestroy() {
        unregisterReceiver(mMsgReceive)
        super.onDestroy()
    }

    private fun sendMsg(what: Int) = MessageUtil.sendMsg2UI(this, what, "")
}
