/*
 * Holds one notice's title, content, id and sort key, all as strings.
 */
package com.cyreza.vpn.data.bean

class NoticeInfo {
    var title: String = ""
    var content: String = ""
    var id: String = ""
    var sortid: String = ""
}
