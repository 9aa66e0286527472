/*
 * Route list page. The view model requests user info, which also brings the routes, and marks one
 * route as selected across the shared list. The observer refills the page's adapter whenever the
 * route list changes.
 */
package com.cyreza.vpn.ui.home.route

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cyreza.jetpack.common.adapter.MyBindingAdapter
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.R
import com.cyreza.vpn.data.bean.RouteBean
import com.cyreza.vpn.data.local.Prefs

class RouteListViewModel : BaseViewModel() {
    override fun initContentData() {
    }

    override fun initContentOtherData() {
    }

    override fun setPageTitle(title: String) {
        titleLd.value = title
    }

    /** The routes come with the user info, through ApplicationModel.routeListLd. */
    fun loadRouteList() = ApplicationModel.requestUserInfo()

    /** Marks route as the only selected one; save keeps it for the next start. */
    fun selectRoute(save: Boolean, route: RouteBean) {
        // Compares by identity, so only this instance is selected and every other route is
        // cleared.
        ApplicationModel.routeList.forEach { it.updateSelectStatus(it === route) }
        if (save) Prefs.setLastSelectedRoute(route.vpnInfo)
    }
}

/** Shows the routes, a Plus route locked for a user without Plus. */
class RouteListObserver<T : Activity>(private val activity: T) : Observer<List<RouteBean>?> {
    override fun onChanged(list: List<RouteBean>?) {
        // Each route's visibility is set from its basic type. A null list still clears the
        // adapter's items, and the list view's adapter must be a MyBindingAdapter.
        list?.forEach { it.setRouteVisible(it.isRouteTypeBasic()) }
        (activity.findViewById<RecyclerView>(R.id.routeListLV)?.adapter as MyBindingAdapter).setItems(list ?: emptyList<RouteBean>())
    }
}
