/*
 * Finds the device's public IP by trying each checker URL in order on the IO dispatcher, and picks
 * the splash ad. ipIndex acts as the cursor: each exception or unsuccessful response increments it
 * and calls getRealIp again. Once ipIndex is past the list, an empty string is posted to realIpLd.
 * A success strips whitespace and newlines from the body, stores the result in Prefs and sets
 * realIpLd on the main thread.
 */
package com.cyreza.vpn.ui.home.splash

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.cyreza.jetpack.common.utils.Kits
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.vpn.AdsRuleManager
import com.cyreza.vpn.AppConfig
import com.cyreza.vpn.data.bean.AdsInfo
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig
import com.orhanobut.logger.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Request

class SplashViewModel : BaseViewModel() {
    /**
     * Index into IP_CHECKER of the next checker to try. It is never reset, so calling getRealIp
     * after the list is exhausted posts "" at once.
     */
    var ipIndex = 0
    private val IP_CHECKER = mutableListOf(
        AppConfig.outsideHost("https://checkip.amazonaws.com/"),
        AppConfig.outsideHost("https://ipinfo.io/ip")
    )
    var splashAdsInfo: AdsInfo.BaseAds? = null
    val adsImgUrlLd = MutableLiveData<String>()

    var deviceRealIp: String = ""
    val realIpLd = MutableLiveData<String>()

    override fun initContentData() {
        getRealIp()
    }

    override fun initContentOtherData() {

    }

    /**
     * Example: the first checker throws, so ipIndex becomes 1 and the second is tried. If that one
     * answers 500, ipIndex becomes 2, which is at least the size of 2, so postValue("") runs.
     */
    fun getRealIp() {
        if (ipIndex >= IP_CHECKER.size) {
            // may be reached from the IO thread when retrying
            realIpLd.postValue("")
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val target = IP_CHECKER[ipIndex]
            val request = Request.Builder().get().url(target).build()
            try {
                val start = System.currentTimeMillis()
                val response = MultiDomainConfig.client.newCall(request).execute()
                val end = System.currentTimeMillis()
                if (response.isSuccessful) {
                    // A successful response with a null body ends the coroutine with neither a
                    // value nor a retry.
                    val data = response.body()?.string() ?: return@launch
                    deviceRealIp = data.trim().replace("\n", "")
                    Prefs.setRealIp(deviceRealIp)
                    Logger.d("ip_checker responseCode = ${response.code()} consume time = ${end - start} data = ${data}")
                    // setValue must run on the main thread, hence the switch; the exhausted-list
                    // path uses postValue because it may run on the IO thread.
                    withContext(Dispatchers.Main) {
                        realIpLd.value = deviceRealIp
                    }
                } else {
                    Logger.d("ip_checker: \"$target\" response code error = ${response.code()}")
                    response.close()
                    ipIndex++
                    getRealIp()
                }
            } catch (e: Exception) {
                Logger.d("ip_checker exception = ${e.message}")
                ipIndex++
                getRealIp()
            }
        }
    }

    fun onDisplaySplashAds() {
        // Once an image URL has been published, further calls change nothing.
        if (adsImgUrlLd.value != null) {
            return
        }
        splashAdsInfo = AdsRuleManager.getSplashAdsForDisplay()
        if (splashAdsInfo != null) {
            // Example: an img of "/a.png" becomes the getFasterDomain() result followed by
            // "/a.png", while a full URL is used unchanged.
            var adsImgUrl = splashAdsInfo!!.img
            if (!Kits.PatternMatcher.isUrl(adsImgUrl)) {
                // A relative image path is prefixed with the chosen API domain.
                adsImgUrl = MultiDomainConfig.getFasterDomain() + adsImgUrl
            }
            Logger.d("adsImgUrl = ${adsImgUrl}")
            adsImgUrlLd.value = adsImgUrl
        }
    }

    private fun isSameAds(ads: AdsInfo.SplashPageAds): Boolean {
        if (Prefs.getAdsInfo() != null) {
            val storedAds = Prefs.getAdsInfo()
            return TextUtils.equals(storedAds!!.openScreen.list[0].adsUrl, ads.list[0].adsUrl)
        }
        return false
    }

    override fun setPageTitle(title: String) {

    }
}
