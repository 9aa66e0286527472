/*
 * On load more, gets the history view model the activity already owns through ViewModelProvider
 * and loads with false, unlike loadHistory's true.
 */
package com.cyreza.vpn.ui.home.billing.history

import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/** Load-more loads the next page of the history. */
class HistoryLoadMoreListener(private val activity: BillingSubscribeHistoryActivity) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ViewModelProvider(activity).get(BillingSubscribeHistoryViewModel::class.java).loadData(false)
    }
}
