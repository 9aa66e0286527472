/*
 * Holds text fields for an about page; all start empty except privacy.
 */
package com.cyreza.vpn.data.bean

class AboutInfo {
    var content: String = ""
    var siteUrl: String = ""
    var contact: String = ""
    var serverUrl: String = ""
    var privacy: String = "server provide info"
    var share: String = ""
}
