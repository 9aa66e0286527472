/*
 * Observes purchase updates and sends one order report for each purchase in the PURCHASED state.
 * Each report is a BillingPayInfo built from the purchase and the cached product details. A
 * successful report requests fresh user info, and a failed one is only logged.
 */
package com.cyreza.vpn.ui.home.billing

import android.app.Activity
import androidx.lifecycle.Observer
import com.android.billingclient.api.Purchase
import com.cyreza.jetpack.common.utils.Kits
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.BuildConfig
import com.cyreza.vpn.data.bean.BillingPayInfo
import com.cyreza.vpn.remote.billing.BillingApiServiceImpl
import com.cyreza.vpn.ui.home.billing.util.BillingClientLifecycle
import com.orhanobut.logger.Logger

/**
 * Reports each completed purchase to the API as an order, then refreshes the user.
 */
class PurchaseUpdateObserver<T : Activity>(private val activity: T) : Observer<List<Purchase>> {
    override fun onChanged(purchases: List<Purchase>?) {
        val billing = BillingClientLifecycle.getInstance(activity)
        // Other purchase states are skipped. Only the first SKU of each purchase is reported, and
        // a purchase with no SKU is skipped.
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.forEach { purchase ->
            val sku = purchase.skus.firstOrNull() ?: return@forEach
            val details = billing.skuDetailsMap.value?.get(sku)
            val info = BillingPayInfo().apply {
                gOrderId = purchase.orderId
                productId = sku
                productName = details?.title ?: sku
                num = purchase.quantity.toString()
                currency_code = details?.priceCurrencyCode ?: ""
                // priceAmountMicros is divided by a million, so 4990000 becomes 4.99. Without
                // cached details, the name falls back to the SKU and the currency and amount are
                // empty.
                amount = details?.let { (it.priceAmountMicros / 1000000.0).toString() } ?: ""
                version = BuildConfig.VERSION_NAME
                platform = "android"
                ip = Kits.NetWork.getIPAddress(activity)
                remark = purchase.purchaseToken
            }
            BillingApiServiceImpl().reportSubscriptionOrder(info).subscribe({
                ApplicationModel.requestUserInfo()
            }, {
                Logger.d("reportSubscriptionOrder error = ${it.message}")
            })
        }
    }
}
