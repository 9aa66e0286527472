/*
 * Pages through the user's subscription records from the billing API. The paging base class keeps
 * the page number and the loaded list, and this class splits that list into records still valid
 * and records expired.
 */
package com.cyreza.vpn.ui.home.billing.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.cyreza.jetpack.mvvm.NavigateEnum
import com.cyreza.vpn.data.bean.SubscriptionRecordInfo
import com.cyreza.vpn.remote.billing.BillingApiServiceImpl
import com.cyreza.vpn.ui.home.base.RefreshLoadMoreViewModel

class BillingSubscribeHistoryViewModel : RefreshLoadMoreViewModel<SubscriptionRecordInfo>() {
    private val billingService = BillingApiServiceImpl()

    /** The loaded records not yet expired, and those expired. */
    val validListLd: LiveData<List<SubscriptionRecordInfo>> =
        Transformations.map(listDataLd) { list -> list.filter { it.expiryTime > System.currentTimeMillis() } }
    /**
     * Both filters compare against the current time only when the list changes, so a record that
     * expires while shown moves only on the next load.
     */
    val expiredListLd: LiveData<List<SubscriptionRecordInfo>> =
        Transformations.map(listDataLd) { list -> list.filter { it.expiryTime <= System.currentTimeMillis() } }

    fun loadHistory() = loadData(true)

    override fun showErrorPage() = true

    override fun loadMyData() {
        // pageNum is the paging base class's current page.
        billingService.requestSubscribeRecord(pageNum).subscribe(loadingObserver)
    }

    override fun loadFinish() {
        navigate(NavigateEnum.LOAD_DATA_FINISH)
    }

    override fun dealData(data: List<SubscriptionRecordInfo>) {
    }

    override fun initContentOtherData() {
    }

    override fun setPageTitle(title: String) {
        titleLd.value = title
    }
}
