/*
 * Holds one subscription order record; every field is a string except expiryTime.
 */
package com.cyreza.vpn.data.bean

import com.cyreza.jetpack.common.utils.Kits

class SubscriptionRecordInfo {
    var id: String = ""
    var gOrderId: String = ""
    var productName: String = ""
    var productId: String = ""
    var uid: String = ""
    var num: String = ""
    var currencyCode: String = ""
    var amount: String = ""
    var status: String = ""
    var promotionCode: String = ""
    var developerPayload: String = ""
    var remark: String = ""
    var createdAt: String = ""
    var updatedAt: String = ""

    /**
     * Defaults to zero; nextTimePayDate passes it to Kits.DateUtils.getLocalTimeZoneDate each time
     * that property is read.
     */
    var expiryTime: Long = 0   //	过期日期

    /**
     * 下次计划扣款日期
     */
    val nextTimePayDate: String
        get() = Kits.DateUtils.getLocalTimeZoneDate(
            expiryTime
        )

}
