/*
 * Tracks the app's activities through lifecycle callbacks and shows an app-open ad over the newest
 * one. init must run before get or getCurrentActivity, because instance is lateinit; init also
 * registers that instance with the Application. Activities are listed in creation order and
 * dropped when destroyed, and the started count minus the stopped count tells whether any are
 * visible. A show request with no ad loaded starts a load instead, and each dismissed ad is
 * followed by a new load.
 */
package com.cyreza.vpn

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.orhanobut.logger.Logger

/**
 * The app's activities (oldest first), whether one of them is started, and the app-open ad.
 */
class AppOpenManager private constructor(private val app: Application) : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()
    private var startedCount = 0
    private var appOpenAd: AppOpenAd? = null
    private var isShowingAd = false

    companion object {
        private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921"
        private lateinit var instance: AppOpenManager

        fun init(app: Application) {
            instance = AppOpenManager(app)
            app.registerActivityLifecycleCallbacks(instance)
        }

        @JvmStatic
        fun get() = instance

        /**
         * Throws NoSuchElementException when no activity is alive, because last() has nothing to
         * return.
         */
        @JvmStatic
        fun getCurrentActivity(): Activity = instance.activities.last()
    }

    fun isForeground() = startedCount > 0

    fun finishTopSecondActivity() {
        // With [A, B, C] this finishes B, the one created before the newest; with fewer than two
        // activities it does nothing.
        if (activities.size > 1) activities[activities.size - 2].finish()
    }

    fun showAdIfAvailable() {
        val ad = appOpenAd
        if (ad == null) {
            // This call shows nothing; the loaded ad waits in appOpenAd for the next call.
            fetchAd()
            return
        }
        if (isShowingAd) return
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                isShowingAd = true
            }

            override fun onAdDismissedFullScreenContent() {
                // Clearing the ad before reloading means a later call cannot show the dismissed ad
                // again.
                appOpenAd = null
                isShowingAd = false
                fetchAd()
            }
        })
        ad.show(getCurrentActivity())
    }

    private fun fetchAd() {
        AppOpenAd.load(app, AD_UNIT_ID, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // On failure appOpenAd stays null, so the next showAdIfAvailable tries another
                // load.
                Logger.d("app open ad failed to load: ${loadAdError.message}")
            }
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}
