/*
 * Connects to the Google Play Install Referrer service and writes the install's referrer details
 * to the debug log. The client is built once, when the object is first used, from the application
 * context. startConnectionToGooglePlay runs startTest inside an Rx chain, and startTest opens the
 * connection asynchronously. Only an OK setup result leads on to getDetailInfo, which reads and
 * logs the referrer data. endConnectionToGooglePlay releases the connection, and the client must
 * then be started again before any more details are read.
 */
package com.cyreza.vpn

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.cyreza.jetpack.network.reactivex.RxUtil
import com.orhanobut.logger.Logger
import io.reactivex.Observable

object CampainTestManager {
    /**
     * Assigned in the init block, so it is set as soon as the object is initialized and the
     * lateinit check never fails.
     */
    private lateinit var referrerClient: InstallReferrerClient

    init {
        referrerClient = InstallReferrerClient.newBuilder(VpnApplication.context).build()
    }

    fun onStart() {
    }

    fun onDestroy() {
    }

    private fun startConnectionToGooglePlay() {
        // Wraps one empty-string item so that map runs startTest exactly once; an exception thrown
        // there goes to the error handler and is logged instead of propagating.
        RxUtil.SCHEDULER(Observable.just<String>("")).
                map { startTest() }.
                subscribe({ _ -> }) { throwable ->
                    Logger.d("CampainTestManager exception = " + throwable.message)
                }

    }

    private fun startTest() {
        // startConnection returns at once, and the outcome arrives later through this listener.
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established.
                        Logger.d("CampainTestManager Connection established.")
                        // Referrer data can only be read over an established connection, so
                        // details are fetched from this branch alone.
                        getDetailInfo()
                    }
                    // Response codes without a branch here, such as developer or service errors,
                    // are dropped without logging.
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->

                        // API not available on the current Play Store app.
                        Logger.d("CampainTestManager API not available on the current Play Store app.")
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->

                        // Connection couldn't be established.
                        Logger.d("CampainTestManager Connection couldn't be established.")
                }
            }

            // Nothing reconnects after a disconnect, so startTest has to run again before details
            // can be read.
            override fun onInstallReferrerServiceDisconnected() {
                Logger.d("CampainTestManager onInstallReferrerServiceDisconnected")
            }

        })
    }

    internal fun getDetailInfo() {
        if (referrerClient.installReferrer != null) {
            val response = referrerClient.installReferrer
            // The timestamps read below are in seconds, as the library's field names state.
            val referrerUrl = response!!.installReferrer
            val referrerClickTime = response!!.referrerClickTimestampSeconds
            val appInstallTime = response!!.installBeginTimestampSeconds
            val instantExperienceLaunched = response!!.googlePlayInstantParam


            Logger.d("CampainTestManager response = " + response)
            Logger.d("CampainTestManager referrerUrl = " + referrerUrl)
            Logger.d("CampainTestManager referrerClickTime = " + referrerClickTime)
            Logger.d("CampainTestManager appInstallTime = " + appInstallTime)
            Logger.d("CampainTestManager instantExperienceLaunched = " + instantExperienceLaunched)

        }
    }

    private fun endConnectionToGooglePlay() {
        // Once ended, the client cannot return referrer details until a new startConnection
        // succeeds.
        referrerClient.endConnection()
    }
}
