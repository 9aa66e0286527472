/*
 * On pull to refresh, gets the activity's existing history view model through ViewModelProvider
 * and calls loadHistory, which is loadData(true).
 */
package com.cyreza.vpn.ui.home.billing.history

import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** Pull-to-refresh loads the history again from its first page. */
class HistoryRefreshListener(private val activity: BillingSubscribeHistoryActivity) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        ViewModelProvider(activity).get(BillingSubscribeHistoryViewModel::class.java).loadHistory()
    }
}
