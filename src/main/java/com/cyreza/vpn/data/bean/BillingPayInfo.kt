/*
 * Mutable holder for the details of a billing order; every field, quantity and amount included, is
 * a string that starts empty.
 */
package com.cyreza.vpn.data.bean

class BillingPayInfo {
    var orderNo: String = ""
//    google 的订单ID
    var gOrderId: String = ""
    var productName: String = ""
    var productId: String = ""
    var uid: String = ""
    var num: String = ""
    var currency_code: String = ""
    var amount: String = ""
    var version: String = ""
    var platform: String = ""
    var ip: String = ""
    var promotion_code: String = ""
    var remark: String = ""
}
