/*
 * Pages through the user's share records from the user API using the paging base class. It adjusts
 * each record's time as a page arrives and signals the page when loading finishes.
 */
package com.cyreza.vpn.ui.home.share.record

import com.cyreza.jetpack.mvvm.NavigateEnum
import com.cyreza.vpn.data.bean.ShareRecord
import com.cyreza.vpn.remote.user.UserApiServiceImpl
import com.cyreza.vpn.ui.home.base.RefreshLoadMoreViewModel

class ShareRecordViewModel : RefreshLoadMoreViewModel<ShareRecord>() {
    private val userService = UserApiServiceImpl()

    override fun showErrorPage() = true

    override fun loadMyData() {
        userService.requestShareRecord(pageNum).subscribe(loadingObserver)
    }

    override fun loadFinish() {
        navigate(NavigateEnum.LOAD_DATA_FINISH)
    }

    override fun dealData(data: List<ShareRecord>) {
        data.forEach { it.adjustTime() }
    }

    override fun initContentOtherData() {
    }

    override fun setPageTitle(title: String) {
        titleLd.value = title
    }
}
