/*
 * Describes one selectable route and exposes observable fields that drive how it is shown in a
 * list. setRouteVisible sorts routes into a basic or a non-basic view and sets the lock icon from
 * the stored user level. updateSpeed stores a measured latency, maps it to a signal icon, a text
 * color flag and a status tier, and sends that tier to the Flutter side under the
 * "signalStatusNoti" key.
 */
package com.cyreza.vpn.data.bean

import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.databinding.ObservableField
import com.cyreza.vpn.R
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.flutter.FlutterSendDataUtil

class RouteBean {
    var itemPosition: Int = 0
    var name: String = "0"
    var countryName: String = ""
    var countryFlag: String = ""
    var nodeRate: String = ""
    var port: Int = 0
    var domain: String = ""
    var vpnInfo: String = ""
    var routeType: String = "0"
    var country: String = ""
    var areaName: String = ""

    // <0 标识未测速,=0测速超时
    var speed: Long = -1

    var isSelectedObserve = ObservableField(false)
    /**
     * Shows the best signal icon until updateSpeed sets a measured tier.
     */
    var speedPicObserve = ObservableField(R.drawable.ic_signal_4)
    var speedTextColorObserve = ObservableField(true)

    var isConnected = false
    var isVisible = ObservableField<Boolean>()
    var isShowLock = ObservableField<Boolean>()

    /**
     * In basic mode only routes of type "0" are visible and no lock shows; otherwise only
     * non-basic routes are visible, locked unless the user is Plus level, and hidden basic routes
     * keep their old lock value.
     */
    fun setRouteVisible(showBasicRoute: Boolean) {
        if (showBasicRoute) {
            isShowLock.set(false)
            if (isRouteTypeBasic()) {
                isVisible.set(true)
            } else {
                isVisible.set(false)
            }
        } else {
            if (!isRouteTypeBasic()) {
                isVisible.set(true)

                val isUserPlusLevel = Prefs.getUserInfo().isUserPlusLevel()
                isShowLock.set(!isUserPlusLevel)
            } else {
                isVisible.set(false)
            }
        }
    }

    fun isRouteTypeBasic(): Boolean {
        return TextUtils.equals(routeType, "0")
    }

    fun isRouteThroughSpeedTest(): Boolean {
        return speed > 0
    }

    /**
     * Example: speed 150 gives status "1", ic_signal_4 and a true color flag; speed 0 or any
     * negative value skips every range, giving status "4", ic_signal_1 and a false color flag.
     */
    fun updateSpeed(index: Int, speed: Long) {
        val signalStatus = ArrayMap<String, Any>().apply {
            put("index", index.toString())
        }
        this.speed = speed

        // 速度为>0 有测速结果返回
        if (speed > 0) speedTextColorObserve.set(true)
        // 速度为0. 测速失败
        else speedTextColorObserve.set(false)

        // 200ms以内 优秀
        if (speed in 1..200) {
            signalStatus.put("status", "1")
            speedPicObserve.set(R.drawable.ic_signal_4)
        }
        // 200~2s 一般
        else if (speed in 201..2000) {
            signalStatus.put("status", "2")
            speedPicObserve.set(R.drawable.ic_signal_3)

        }
        // 2s~10s, 差
        else if (speed in 2001..10000) {
            signalStatus.put("status", "3")
            speedPicObserve.set(R.drawable.ic_signal_2)

        }
        // 大于10s, 致命
        else {
            signalStatus.put("status", "4")
            speedPicObserve.set(R.drawable.ic_signal_1)

        }
        FlutterSendDataUtil.sendCommonData("signalStatusNoti", signalStatus)
    }

    fun updateSelectStatus(isSelected: Boolean) {
        isSelectedObserve.set(isSelected)
    }
}
