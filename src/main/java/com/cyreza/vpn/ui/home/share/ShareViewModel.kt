package com.cyreza.vpn.ui.home.share

import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.FireBaseManager
import com.cyreza.vpn.data.bean.ShareInfo
import com.cyreza.vpn.data.bean.UserInfo
import com.cyreza.vpn.data.local.Prefs
import core.shared.app.data.repository.ShareRepository
import core.shared.app.ui.home.share.ShareInfoObserver
import core.shared.mvvm.base.viewmodel.BaseViewModel
import f.o.o

class ShareViewModel : BaseViewModel() {
    val shareRepository = ShareRepository()
    val shareInfoData = o<ShareInfo>()
    val userInfoData = o<UserInfo>(Prefs.getUserInfo())

    /**
     * 加载分享信息
     */
    fun loadShareInfo() {
        // A cached share info is shown first when one exists, and a fresh fetch still always runs
        // after it.
        ApplicationModel.shareInfo?.let {
            shareInfoData.i(it)
            initContentOtherData()
        }
        shareRepository.fetchShareInfo()
            .subscribe(ShareInfoObserver(this, this, true, false))
    }

    fun initContentOtherData() {
        val inviteCode = Prefs.getUserInfo().inviteCode
        // If shareInfoData.d() yields null when the link arrives, the short URL is dropped.
        val postCallback: (url: String) -> Unit = { shortUrl ->
            shareInfoData.d()?.updateShareContent(shortUrl)
        }
        // Builds the invite link for this code and hands the result to the share content
        FireBaseManager.getShareInviteUrl(inviteCode, postCallback)
    }
}
