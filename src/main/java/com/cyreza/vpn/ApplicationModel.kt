/*
 * Singleton view model holding app-wide state: the route list, user info, ads, share info and
 * several LiveData events. initContentData creates the three services and starts the share, user
 * and ads requests. A successful user-info call, or a logged-out user, leads to the route list
 * fetch. That fetch keeps speeds already measured, imports each route into AngConfigManager and
 * then starts a speed test per route. The busy flags stop a second user or route request while one
 * is running, and both callbacks clear them.
 */
package com.cyreza.vpn

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.cyreza.jetpack.common.utils.Kits
import com.cyreza.jetpack.mvvm.SingleLoadingObserver
import com.cyreza.jetpack.network.model.BaseResponse
import com.cyreza.vpn.base.VpnBaseViewModel
import com.cyreza.vpn.data.bean.AdsInfo
import com.cyreza.vpn.data.bean.RouteBean
import com.cyreza.vpn.data.bean.RouteInfo
import com.cyreza.vpn.data.bean.ShareInfo
import com.cyreza.vpn.data.bean.UserInfo
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.remote.ads.AdsApiService
import com.cyreza.vpn.remote.ads.AdsApiServiceImpl
import com.cyreza.vpn.remote.route.RouteApiService
import com.cyreza.vpn.remote.route.RouteApiServiceImpl
import com.cyreza.vpn.remote.user.UserApiService
import com.cyreza.vpn.remote.user.UserApiServiceImpl
import com.cyreza.vpn.ui.vpn.util.AngConfigManager
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ApplicationModel : VpnBaseViewModel() {

    /**
     * Replaced as a whole by handleSpeed. It starts empty, so the first list received is taken as
     * it is.
     */
    var routeList: List<RouteBean> = arrayListOf()
    /**
     * Set from the def field of the latest route response, and only when that response carries
     * data.
     */
    var hasDefultRoute: Boolean = false

    val routeListLd = MutableLiveData<List<RouteBean>>()
    var userInfo = MutableLiveData<UserInfo>()
    var adsInfo = MutableLiveData<AdsInfo>()
    var shareInfo: ShareInfo? = null
    val vpnStateEvent = MutableLiveData<Int>()
    val regionEvent = MutableLiveData<Boolean>()
    val timeSettingEvent = MutableLiveData<Boolean>()

    /**
     * These stay null until initContentData runs. Until then the request methods do nothing,
     * because each works only through a non-null service.
     */
    var userService: UserApiService? = null
    var routeService: RouteApiService? = null
    var adsService: AdsApiService? = null
    /**
     * The busy flags are cleared in both onSuccess and onError, so a failed call does not block
     * later requests.
     */
    private var isRequestingUserInfo = false
    private var isRequestingRouteInfo = false
    private var isRequestingAds = false

    override fun initContentData() {
        userService = UserApiServiceImpl()
        routeService = RouteApiServiceImpl()
        adsService = AdsApiServiceImpl()
        requestShareInfo()
        requestUserInfo()
        requestAds()
    }

    /**
     * Fetches only while nothing is cached. A response with null data leaves shareInfo null, so
     * the next call asks again.
     */
    fun prepareShare() {
        if (shareInfo == null) requestShareInfo()
    }

    /**
     * Refreshing user info also refreshes the routes, either directly or after a successful
     * user-info response.
     */
    fun onRouteListOpened() = requestUserInfo()

    fun onLanguageChanged() {
        requestShareInfo()
        requestAds()
    }

    private fun requestShareInfo() {
        userService?.run {
            requestShareInfo()?.subscribe(object :
                SingleLoadingObserver<BaseResponse<ShareInfo?>>(this@ApplicationModel, true, false) {
                override fun onSuccess(result: BaseResponse<ShareInfo?>) {
                    super.onSuccess(result)
                    result.data?.run {
                        shareInfo = this
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            })

        }
    }



    @SuppressLint("CheckResult")
    private fun requestAds() {
        adsService?.run {
            requestAds()
                ?.subscribe(object : SingleLoadingObserver<BaseResponse<AdsInfo?>>(this@ApplicationModel, true, false) {
                    override fun onSuccess(result: BaseResponse<AdsInfo?>) {
                        super.onSuccess(result)
                        isRequestingAds = false
                        result.data?.run {
                            // Publishes whatever AdsRuleManager holds after saving, rather than
                            // the raw response object.
                            AdsRuleManager.saveAds(this)
                            adsInfo.value = AdsRuleManager.cachedAdsInfo
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isRequestingAds = false
                        Logger.d("requestAds request errror = ${e.message}")
                    }

                })
        }
    }

    @SuppressLint("CheckResult")
    fun requestUserInfo() {
        // Logged-out users skip the user-info call and go straight to the route list.
        val isUserLogin = Prefs.getUserInfo().isUserLogin()
        if (!isUserLogin) {
            requestRouteList()
            return
        }
        // A call made while a request is still in flight is ignored, not queued.
        if (isRequestingUserInfo) return
        isRequestingUserInfo = true
        userService?.run {
            requestuserInfo()
                ?.subscribe(object : SingleLoadingObserver<BaseResponse<UserInfo?>>(this@ApplicationModel, true, false) {
                    override fun onSuccess(result: BaseResponse<UserInfo?>) {
                        super.onSuccess(result)
                        isRequestingUserInfo = false
                        result.data?.run {
                            Logger.d("userinfo request success")

                            // Posts the user info returned by Prefs.updateUserInfo. The route
                            // refresh happens only when the response has data.
                            userInfo.value = Prefs.updateUserInfo(this)
                            requestRouteList()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isRequestingUserInfo = false
                        Logger.d("userinfo request errror = ${e.message}")
                    }

                })
        }

    }

    private fun requestRouteList() {
        if (isRequestingRouteInfo) return
        isRequestingRouteInfo = true
        routeService?.run {
            requestRouteList("")?.subscribe(object :
                SingleLoadingObserver<BaseResponse<RouteInfo?>>(this@ApplicationModel, true, false) {
                override fun onSuccess(result: BaseResponse<RouteInfo?>) {
                    super.onSuccess(result)
                    Logger.d("GoLog ApplicationModel requestRouteList()")

                    result.data?.run {
                        hasDefultRoute = this.def
                    }
                    result.data?.run {
                        // When the response has no list, routeList stays as it was, but
                        // routeListLd is still posted with it below.
                        this.list?.run {
                            handleSpeed(this)
                            importRoutesToConfigFile()
                            startSpeedTest()
                        }
                    }
                    routeListLd.value = routeList
                    // The flag is cleared only after observers have received the new value.
                    isRequestingRouteInfo = false
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    isRequestingRouteInfo = false
                }

            })
        }
    }

    /**
     * Runs the same merge, import and speed-test steps as a network success, but does not post to
     * routeListLd. A null argument does nothing.
     */
    fun setRouteListData(newRouteList: List<RouteBean>?) {
        newRouteList?.run {
            handleSpeed(this)
            importRoutesToConfigFile()
            startSpeedTest()
        }
    }

    /**
     * Copies each old route's speed onto every new route with an equal vpnInfo, so startSpeedTest
     * reuses it instead of testing again. For example, an old route with speed 120 and the same
     * vpnInfo as a new route gives the new route speed 120. The incoming objects are changed in
     * place, and every old/new pair is compared.
     */
    private fun handleSpeed(newRouteList: List<RouteBean>) {
        if (routeList.isEmpty()) {
            routeList = newRouteList
            return
        }
        routeList.forEach { local ->
            newRouteList.forEach { remote ->
                if (TextUtils.equals(local.vpnInfo, remote.vpnInfo)) {
                    remote.speed = local.speed
                }
            }
        }
        routeList = newRouteList
    }

    /**
     *
     * 判断线路服务器url正确性
     * 测试尚未测速线路的socket连接时长
     */
    fun startSpeedTest() {
        // Launches one IO coroutine per route. The index i is captured so updateSpeed knows the
        // route's position.
        for (i in routeList.indices) {
            val routeInfo = routeList[i]
            CoroutineScope(Dispatchers.IO).launch {
                val domain = if (Kits.PatternMatcher.isUrl(routeInfo.domain)) {
                    routeInfo.domain
                } else {
                    "https://${routeInfo.domain}"
                }
                // Only a speed of 0 or less triggers a socket test. Positive speeds, including
                // those carried over by handleSpeed, are reused.
                var speed = if (routeInfo.speed > 0) {
                    routeInfo.speed
                } else {
                    testConnectionBySocket(domain, routeInfo.port)
                }
                // updateSpeed runs on the main thread.
                withContext(Dispatchers.Main) {
                    routeInfo.updateSpeed(i, speed)
                }
            }
        }
    }

    /**
     * updateRouteData runs on the calling thread before the background imports begin. The
     * coroutine reads routeList when it runs, not when it was launched.
     */
    private fun importRoutesToConfigFile() {
        AngConfigManager.updateRouteData()
        CoroutineScope(Dispatchers.IO).launch {
            for (routeInfo in routeList) {
                // Routes with an empty or null vpnInfo are not imported.
                if (TextUtils.isEmpty(routeInfo.vpnInfo)) continue
                AngConfigManager.importBatchConfig(routeInfo.vpnInfo, "")
            }
        }
    }

    fun getCurPendingConnectRoutePosition(): Int {
        if (routeList.isEmpty()) return -1
        // Returns a position in AngConfigManager.angConfig.vmess, not in routeList, when a config
        // address occurs within the selected route's domain. Otherwise it returns the route's own
        // index, -1 for an empty list, and 0 when no route is selected.
        for ((index, item) in routeList.withIndex()) {
            // A null value from get() counts as not selected. The first selected route in list
            // order decides the result.
            item.isSelectedObserve.run {
                val isSelected = get()
                if (isSelected != null && isSelected) {
                    Logger.d("GoLog selected route ${item.name} domain = ${item.domain} index = $index")
                    // 优先返回地址与线路域名匹配的已导入配置的位置
                    val realConfig = AngConfigManager.angConfig.vmess
                    if (!realConfig.isNullOrEmpty()) {
                        realConfig.forEachIndexed { configIndex, config ->
                            if (item.domain.contains(config.address)) {
                                return configIndex
                            }
                        }
                        return index
                    } else {
                        return index
                    }
                }
            }
        }
        // Reached only when the list is not empty and no route is selected.
        return 0
    }

}
