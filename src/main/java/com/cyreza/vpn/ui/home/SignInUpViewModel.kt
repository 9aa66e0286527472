/*
 * Home's state drawn from ApplicationModel: the route list, the signed-in state, the version
 * answer and the cached home banner ad. loadData requests user info and a version check. The
 * answers arrive through those LiveData, which home's observers display. The route helpers read
 * the shared route list and the last route saved in Prefs.
 */
package com.cyreza.vpn.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.cyreza.vpn.AdsRuleManager
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.data.bean.AdsInfo
import com.cyreza.vpn.data.bean.RouteBean
import com.cyreza.vpn.data.bean.VersionUpdateInfo
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.ui.home.base.BaseVersionViewModel

/**
 * Home's view model.
 */
class SignInUpViewModel : BaseVersionViewModel() {
    /** Null until the route list has loaded. */
    val routeConfig: LiveData<List<RouteBean>> = ApplicationModel.routeListLd
    /**
     * Read once when the view model is created, so an ad load that finishes later does not change
     * it.
     */
    val homePageAds: AdsInfo.HomePageAds? = AdsRuleManager.cachedAdsInfo?.homeBannerAd
    val searchText = MutableLiveData<String>()
    val versionUpdateInfo: MutableLiveData<VersionUpdateInfo> get() = versionInfoLd

    /** true: fresh user info; false: the user was signed out while it loaded. */
    val accountState = MediatorLiveData<Boolean>().apply {
        // Maps each user info value to whether one is present. A null info gives false, which home
        // shows as the signed-out dialog.
        addSource(ApplicationModel.userInfo) { value = it != null }
    }

    /** A Plus route needs a Plus user. */
    fun isServiceValid() = getSelectedRoute()?.let { it.isRouteTypeBasic() || Prefs.getUserInfo().isUserPlusLevel() } ?: true

    /** The selected route, else the one last picked in the route list. */
    fun getSelectedRoute(): RouteBean? = ApplicationModel.routeList.firstOrNull { it.isSelectedObserve.get() == true }
        ?: ApplicationModel.routeList.firstOrNull { it.vpnInfo == Prefs.getLastSelectedRoute() }?.apply { updateSelectStatus(true) }

    /** The shown dialog's value is cleared so it is not shown again when home is recreated. */
    fun hideDialog() {
        versionInfoLd.value = null
        // A null value reaches AccountStateObserver, which shows nothing for it.
        accountState.value = null
    }

    fun loadData() {
        ApplicationModel.requestUserInfo()
        checkVersion(false, false)
    }
}
