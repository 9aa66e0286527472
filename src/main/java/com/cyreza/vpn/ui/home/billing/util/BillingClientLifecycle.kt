/*
 * One billing client for the whole process, shared through getInstance. On connect it queries the
 * details of the SKUS subscriptions and the owned subscriptions, and posts them to skuDetailsMap
 * and purchases. Purchases made in a billing flow arrive in onPurchasesUpdated, which updates both
 * purchase LiveData and acknowledges completed purchases not yet acknowledged. Values are posted
 * rather than set, so the client's callbacks may run on any thread.
 */
package com.cyreza.vpn.ui.home.billing.util

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.orhanobut.logger.Logger

/**
 * The Play billing client for the app's subscriptions: connects at creation and again when an
 * observed lifecycle is created, loads the products' details and the owned purchases.
 */
class BillingClientLifecycle private constructor(context: Context) : LifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {

    /** Purchases just made through the billing flow. */
    @JvmField
    val purchaseUpdateEvent = MutableLiveData<List<Purchase>>()
    /**
     * The latest list from either the purchases query or a purchase update.
     */
    val purchases = MutableLiveData<List<Purchase>>()
    /**
     * Details keyed by SKU. Unset until the first successful details query.
     */
    val skuDetailsMap = MutableLiveData<Map<String, SkuDetails>>()

    /**
     * Purchase updates from this client come back to onPurchasesUpdated on this object.
     */
    private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    /**
     * The connection starts as soon as the single instance is built, and its result arrives in
     * onBillingSetupFinished.
     */
    init {
        billingClient.startConnection(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // Reconnects only when the client is not ready, since onBillingServiceDisconnected only
        // logs and never retries.
        if (!billingClient.isReady) billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.d("onBillingSetupFinished ${billingResult.responseCode} ${billingResult.debugMessage}")
        // A failed setup queries nothing and leaves the LiveData as they were until a later
        // connect.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        val params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(SKUS).build()
        billingClient.querySkuDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // A null list becomes an empty map, and associateBy keeps the last entry when a
                // SKU repeats.
                skuDetailsMap.postValue(list.orEmpty().associateBy { it.sku })
            }
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases.postValue(list)
        }
    }

    override fun onBillingServiceDisconnected() {
        Logger.d("onBillingServiceDisconnected")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        Logger.d("onPurchasesUpdated ${billingResult.responseCode} ${billingResult.debugMessage}")
        // A cancelled or failed flow, or an OK result with no list, changes nothing.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || list == null) return
        purchases.postValue(list)
        purchaseUpdateEvent.postValue(list)
        // Only purchases that are completed and not yet acknowledged are acknowledged. Pending
        // purchases are skipped.
        list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
            .forEach { acknowledgePurchase(it.purchaseToken) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        val result = billingClient.launchBillingFlow(activity, params)
        Logger.d("launchBillingFlow ${result.responseCode} ${result.debugMessage}")
    }

    fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            Logger.d("acknowledgePurchase ${result.responseCode} ${result.debugMessage}")
        }
    }

    companion object {
        val SKUS = listOf("6mp", "1")

        @Volatile
        private var instance: BillingClientLifecycle? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set. Only
         * the application context is passed on, so the singleton holds no activity.
         */
        fun getInstance(context: Context): BillingClientLifecycle =
            instance ?: synchronized(this) {
                instance ?: BillingClientLifecycle(context.applicationContext).also { instance = it }
            }
    }
}
