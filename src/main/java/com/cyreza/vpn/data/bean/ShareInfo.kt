/*
 * Holds sharing text and settings, and builds the share message shown on screen by adding a URL in
 * brackets after shareContent.
 */
package com.cyreza.vpn.data.bean

import android.text.TextUtils
import androidx.databinding.ObservableField
import com.cyreza.vpn.data.local.Prefs

class ShareInfo {
    var shareTxt: String = ""
    var shareContent: String = ""
    var shareUrl: String = ""
    var rewarDays: String = ""
    var mailAddress: String = ""
    var commentSwitch: String = ""
    var shareContentField = ObservableField<String>()

    //    拼接分享邀請碼
    fun updateShareContent(urlWithInviteCode: String) {
        val isUserLogin: Boolean = Prefs.getUserInfo().isUserLogin()
        // For a logged-in user the invite URL also overwrites shareUrl, so a later logged-out call
        // shows that same URL.
        if (isUserLogin) {
            shareUrl = urlWithInviteCode
            shareContentField.set("$shareContent [ $urlWithInviteCode ]")
        } else {
            shareContentField.set("$shareContent [ $shareUrl ]")
        }
    }

    fun isCommentSwitchOpen(): Boolean {
        // Only the exact string "1" counts as open.
        return TextUtils.equals(commentSwitch, "1")
    }
}
