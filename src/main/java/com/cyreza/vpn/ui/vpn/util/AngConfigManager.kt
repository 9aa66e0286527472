package com.cyreza.vpn.ui.vpn.util

import android.app.Application
import android.text.TextUtils
import android.util.Base64
import com.cyreza.dpreference.DPreference
import com.cyreza.vpn.ui.vpn.dto.AngConfig
import com.cyreza.vpn.ui.vpn.extension.getDefaultDPreference
import com.google.gson.Gson

object AngConfigManager {
    private const val ANG_CONFIG = "ang_config"
    private const val VMESS_PROTOCOL = "vmess://"
    private lateinit var app: Application
    lateinit var angConfig: AngConfig
        private set

    fun inject(app: Application) {
        this.app = app
        val json = preferences().getPrefString(ANG_CONFIG, "")
        angConfig = if (TextUtils.isEmpty(json)) AngConfig() else Gson().fromJson(json, AngConfig::class.java)
    }

    fun preferences(): DPreference = app.getDefaultDPreference()

    /** The routes are imported anew: the servers of the previous route list are dropped. */
    fun updateRouteData() {
        angConfig.vmess.clear()
        angConfig.index = -1
        storeConfigFile()
    }

    /** Imports the vmess:// links of [server], one a line; returns how many were imported. */
    fun importBatchConfig(server: String?, subid: String): Int {
        // Counts the lines that import; e.g. a valid link, a blank line and an http line give 1. A
        // null server gives 0, and nothing is stored.
        val count = server?.lines()?.count { importConfig(it.trim(), subid) } ?: 0
        if (count > 0) storeConfigFile()
        return count
    }

    private fun importConfig(server: String, subid: String): Boolean {
        if (!server.startsWith(VMESS_PROTOCOL)) return false
        val qr = try {
            Gson().fromJson(String(Base64.decode(server.substring(VMESS_PROTOCOL.length), Base64.DEFAULT)), VmessQRCode::class.java)
        } catch (e: Exception) {
            null
        } ?: return false
        val port = qr.port?.toIntOrNull()
        if (qr.add.isNullOrEmpty() || port == null) return false
        // Arguments follow VmessBean's order: ps is remarks, aid is alterId, net is network, type
        // is headerType, host is requestHost and tls is streamSecurity.
        angConfig.vmess.add(AngConfig.VmessBean(qr.ps.orEmpty(), qr.add, port, qr.id.orEmpty(), qr.aid?.toIntOrNull() ?: 0,
            qr.net.orEmpty(), qr.type.orEmpty(), qr.host.orEmpty(), qr.path.orEmpty(), qr.tls.orEmpty(), subid))
        // The first server imported while none is selected becomes the active one.
        if (angConfig.index < 0) angConfig.index = 0
        return true
    }

    fun setActiveServer(index: Int) {
        // An out-of-range index changes and stores nothing.
        if (index < 0 || index >= angConfig.vmess.size) return
        angConfig.index = index
        storeConfigFile()
    }

    private fun storeConfigFile() {
        preferences().setPrefString(ANG_CONFIG, Gson().toJson(angConfig))
    }

    private class VmessQRCode(val ps: String?, val add: String?, val port: String?, val id: String?, val aid: String?,
                              val net: String?, val type: String?, val host: String?, val path: String?, val tls: String?)
}
