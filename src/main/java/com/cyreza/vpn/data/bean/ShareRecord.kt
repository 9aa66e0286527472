/*
 * Holds one invite reward record and formats its creation time for display.
 */
package com.cyreza.vpn.data.bean

import androidx.databinding.ObservableField
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class ShareRecord {
    var id: String = ""
    var uid: String = ""
    var invite_uid: String = ""
    var invite_username: String = ""
    var day: String = ""
    var remark: String = ""
    var created_at: Long = System.currentTimeMillis()
    var createTime: ObservableField<String>? = ObservableField()


    /**
     * Treats created_at as seconds and multiplies it in place to get milliseconds, then formats it
     * as yyyy/MM/dd in the device time zone.
     */
    fun adjustTime() {
        created_at *= 1000L
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        sdf.timeZone = TimeZone.getDefault()
        val createDate = Date(created_at)
        createTime?.set(sdf.format(createDate))
    }

}
