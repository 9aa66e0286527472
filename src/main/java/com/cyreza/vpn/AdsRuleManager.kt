/*
 * Keeps one in-memory AdsInfo, read from Prefs when this object is first used, and merges incoming
 * ad settings into it one section at a time. saveAds merges the new settings and then persists the
 * cache. Each display getter rotates its section's list, so repeated calls return the ads in turn,
 * and then persists the new order.
 */
package com.cyreza.vpn

import android.text.TextUtils
import com.cyreza.vpn.data.bean.AdsInfo
import com.cyreza.vpn.data.local.Prefs
import com.orhanobut.logger.Logger

object AdsRuleManager {
    var cachedAdsInfo: AdsInfo? = Prefs.getAdsInfo()

    fun saveAds(adsInfo: AdsInfo) {
        updateAds(adsInfo)
        Prefs.setAds(cachedAdsInfo)
    }

    /**
     * With nothing cached, the incoming object becomes the cache as it is. Otherwise each section
     * is kept only when the incoming section is non-null and has the same version and language. In
     * every other case the section is replaced by the incoming one.
     */
    fun updateAds(adsInfo: AdsInfo) {
        if (null == cachedAdsInfo) {
            cachedAdsInfo = adsInfo
            return
        }
        //update open screen ads
        val version = cachedAdsInfo?.openScreen?.version
        val adsVersion = adsInfo.openScreen?.version
        val language = cachedAdsInfo?.openScreen?.language
        val adsLanguage = adsInfo.openScreen?.language
        // A null incoming section fails this test, so the else branch replaces the cached section
        // with null.
        if (null != adsInfo.openScreen && version == adsVersion && TextUtils.equals(
                language, adsLanguage
            )
        ) {
            Logger.d("ads splash ads same ads = true")
        } else {
            cachedAdsInfo?.openScreen = adsInfo.openScreen
            Logger.d("ads splash ads same ads = false")
        }
        //update home banner ads
        val bannerVersion = cachedAdsInfo?.homeBannerAd?.version
        val adsBannerVersion = adsInfo.homeBannerAd?.version
        val bannerLanguage = cachedAdsInfo?.homeBannerAd?.language
        val adsBannerLanguage = adsInfo.homeBannerAd?.language
        if (null != adsInfo.homeBannerAd && bannerVersion == adsBannerVersion && TextUtils.equals(
                bannerLanguage, adsBannerLanguage
            )
        ) {
            Logger.d("ads home ads same ads = true")
        } else {
            cachedAdsInfo?.homeBannerAd = adsInfo.homeBannerAd
            Logger.d("ads home ads same ads = false")
        }
    }

    fun getSplashAdsForDisplay(): AdsInfo.BaseAds? {
        val splashAds = cachedAdsInfo?.openScreen ?: return null
        splashAds.list?.let {
            if (it.isEmpty()) return null
            it.forEach {
                Logger.d("ads splash ads NO orders = " + it.img)
            }
            // Moves the head to the tail. For example, [A,B,C] returns A and leaves [B,C,A]. A
            // single-item list ends up unchanged.
            val firstItem = it.removeAt(0)
            Logger.d("ads splash ads = " + firstItem?.img)
            if (it.isEmpty()) {
                it.add(firstItem)
            } else {
                it.add(it.size, firstItem)
            }
            // Persisting here lets the rotation survive the next load of cachedAdsInfo from Prefs.
            Prefs.setAds(cachedAdsInfo)

            it.forEach {
                Logger.d("ads splash ads orders = " + it.img)
            }
            return firstItem
        }
        return null
    }

    /**
     * Uses the same head-to-tail rotation and persistence as the splash getter, applied to the
     * home banner list.
     */
    fun getHomeAdsForDisplay(): AdsInfo.BaseAds? {
        val homeAds = cachedAdsInfo?.homeBannerAd ?: return null
        homeAds.list?.let {
            if (it.isEmpty()) {
                return null
            }
            it.forEach {
                Logger.d("ads home ads NO orders = " + it.img)
            }

            val firstItem = it.removeAt(0)
            Logger.d("ads home ads = " + firstItem?.img)
            if (it.isEmpty()) {
                it.add(firstItem)
            } else {
                it.add(it.size, firstItem)
            }
            it.forEach {
                Logger.d("ads home ads orders = " + it.img)
            }
            Prefs.setAds(cachedAdsInfo)
            return firstItem
        }
        return null
    }
}
