package com.cyreza.vpn.ui.home.share

import androidx.lifecycle.MutableLiveData
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.FireBaseManager
import com.cyreza.vpn.data.bean.ShareInfo
import com.cyreza.vpn.data.bean.UserInfo
import com.cyreza.vpn.data.local.Prefs

class ShareViewModel : BaseViewModel() {
    val shareRepository = ShareRepository()
    @JvmField
    val shareInfoData = MutableLiveData<ShareInfo>()
    @JvmField
    val userInfoData = MutableLiveData<UserInfo>(Prefs.getUserInfo())

    /**
     * 加载分享信息
     */
    fun loadShareInfo() {
        userInfoData.value = Prefs.getUserInfo()
        // A cached share info is shown first when one exists, and a fresh fetch still always runs
        // after it.
        ApplicationModel.shareInfo?.let {
            shareInfoData.value = it
            initContentOtherData()
        }
        shareRepository.fetchShareInfo()
            .subscribe(ShareInfoObserver(this, this, true, false))
    }

    override fun initContentData() {
    }

    override fun setPageTitle(title: String) {
        titleLd.value = title
    }

    override fun initContentOtherData() {
        val inviteCode = Prefs.getUserInfo().inviteCode
        // If shareInfoData.value is null when the link arrives, the short URL is dropped.
        val postCallback: (url: String) -> Unit = { shortUrl ->
            shareInfoData.value?.updateShareContent(shortUrl)
        }
        // Builds the invite link for this code and hands the result to the share content
        FireBaseManager.getShareInviteUrl(inviteCode, postCallback)
    }
}
