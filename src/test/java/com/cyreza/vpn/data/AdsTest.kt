/*
 * Tests how AdsRuleManager fetches, picks and saves ads. The one test fetches ads from the
 * backend, checks that the splash ads take turns even after the cache is reloaded from Prefs, and
 * then saves lists with different versions and languages. splashAds builds an AdsInfo with one
 * openScreen list through Gson, and splash returns the next splash title.
 */
package com.cyreza.vpn.data

import com.cyreza.vpn.AdsRuleManager
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.TestBackend
import com.cyreza.vpn.Waits
import com.cyreza.vpn.data.bean.AdsInfo
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.remote.ads.AdsApiServiceImpl
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ads: fetched, merged by version and language, rotated and persisted. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val backend = TestBackend.get()

    @After
    fun noAds() {
        // The cached ads live in a static field, so clearing them keeps this test's ads out of
        // later tests.
        AdsRuleManager.cachedAdsInfo = null
    }

    /**
     * !! throws when there is no splash ad to show.
     */
    private fun splash() = AdsRuleManager.getSplashAdsForDisplay()!!.title

    private fun splashAds(version: Int, language: String, vararg titles: String) = Gson().fromJson(
        """{"openScreen":{"version":$version,"language":"$language","list":[${titles.joinToString { """{"title":"$it"}""" }}]}}""",
        AdsInfo::class.java
    )

    @Test
    fun fetchedAdsAreMergedRotatedAndPersisted() {
        AdsRuleManager.cachedAdsInfo = null
        ApplicationModel.adsInfo.value = null
        MultiDomainConfig.fastDomain = backend.url()
        ApplicationModel.adsService = AdsApiServiceImpl()
        // This fetch goes to fastDomain, which points at the backend, through a real
        // AdsApiServiceImpl.
        ApplicationModel.onLanguageChanged()
        Waits.until { ApplicationModel.adsInfo.value != null }

        assertEquals("Go Plus", splash())
        // Reloading from Prefs and still getting "Invite friends" next shows that the rotation
        // position survived the round trip.
        AdsRuleManager.cachedAdsInfo = Prefs.getAdsInfo()
        assertEquals("Invite friends", splash())
        assertEquals("Go Plus", splash())
        assertEquals("Plus routes", AdsRuleManager.getHomeAdsForDisplay()!!.title)
        assertEquals("Plus routes", AdsRuleManager.getHomeAdsForDisplay()!!.title)

        // Saving a version-1 list with the same titles leaves the rotation where it was, so
        // "Invite friends" follows the last "Go Plus".
        AdsRuleManager.saveAds(splashAds(1, "en", "Go Plus", "Invite friends"))
        assertEquals("Invite friends", splash())
        // Version 2 replaces the list, so its only title comes up.
        AdsRuleManager.saveAds(splashAds(2, "en", "New"))
        assertEquals("New", splash())
        // The same version in another language still replaces the stored list, and the Chinese
        // title is both stored and shown.
        AdsRuleManager.saveAds(splashAds(2, "zh", "新"))
        assertEquals("新", Prefs.getAdsInfo().openScreen.list[0].title)
        assertEquals("新", splash())
    }
}
