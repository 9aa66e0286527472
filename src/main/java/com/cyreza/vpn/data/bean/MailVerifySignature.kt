/*
 * Pairs a signature string with a code; both start empty.
 */
package com.cyreza.vpn.data.bean

class MailVerifySignature {
    var sign: String = ""
    var code: String = ""
}
