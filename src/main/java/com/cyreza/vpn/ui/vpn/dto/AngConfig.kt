/*
 * The server list saved as JSON by AngConfigManager. index picks the active entry and -1 means
 * none, which makes getOrNull(index) return null.
 */
package com.cyreza.vpn.ui.vpn.dto

data class AngConfig(var index: Int = -1, val vmess: ArrayList<VmessBean> = arrayListOf()) {
    /**
     * Every field has a default, so Kotlin also gives the class a no-argument constructor.
     */
    data class VmessBean(
        var remarks: String = "",
        var address: String = "",
        var port: Int = 0,
        var id: String = "",
        var alterId: Int = 0,
        var network: String = "",
        var headerType: String = "",
        var requestHost: String = "",
        var path: String = "",
        var streamSecurity: String = "",
        var subid: String = ""
    )
}
