/*
 * Holds version update data: rule 0 means no update is offered, rule 1 forces it, and isMainLand 1
 * marks mainland.
 */
package com.cyreza.vpn.data.bean

class VersionUpdateInfo {
    var appUrl: String = ""
    var content: String = ""
    var remark: String = ""
    var type: String = "android"
    var version: String = ""
    var rule: Int = 0
    var isMainLand: Int = 0
    var appname: String = ""
    var date: String = ""

    fun canUpdate() = rule != 0

    fun forceUpdate() = rule == 1

    fun isInMainLand() = isMainLand == 1
}
