/*
 * Subscribe page state over the shared billing client. It exposes the product details and the
 * owned SKUs from the client, and turns a subscribe request into billing flow params that its page
 * observes and launches. subscribe does nothing until the details have loaded.
 */
package com.cyreza.vpn.ui.home.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.cyreza.vpn.VpnApplication
import com.cyreza.vpn.base.VpnBaseViewModel
import com.cyreza.vpn.ui.home.billing.util.BillingClientLifecycle

class BillingViewModel : VpnBaseViewModel() {
    private val billing = BillingClientLifecycle.getInstance(VpnApplication.context)

    /** The SKUs of the purchases the billing client holds now. */
    val buySkuIds: LiveData<List<String>>
        get() = MutableLiveData(billing.purchases.value?.flatMap { it.skus })

    /** A SKU the user tried to buy but already owns. */
    @JvmField
    val ownedSkuEvent = MutableLiveData<String>()
    @JvmField
    val skuDetailsMap: LiveData<Map<String, SkuDetails>> = billing.skuDetailsMap
    @JvmField
    val productList = MutableLiveData<List<SkuDetails>>()

    /** The billing flow to launch, observed by the page that can launch it. */
    @JvmField
    val purchaseState = MutableLiveData<BillingFlowParams>()

    /**
     * Buys sku; with oldSku, as a replacement of that owned subscription.
     */
    fun subscribe(sku: String, oldSku: String?) {
        // Returns without a flow if the details have not loaded or the SKU is unknown.
        val details = skuDetailsMap.value?.get(sku) ?: return
        val params = BillingFlowParams.newBuilder().setSkuDetails(details)
        // Only an owned purchase that holds oldSku adds its token as the subscription to replace.
        // With oldSku null or not owned, the purchase is a plain one.
        billing.purchases.value?.firstOrNull { oldSku != null && it.skus.contains(oldSku) }?.let {
            params.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(it.purchaseToken).build()
            )
        }
        purchaseState.value = params.build()
    }
}
