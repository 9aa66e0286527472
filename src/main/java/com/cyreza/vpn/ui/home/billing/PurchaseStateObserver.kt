/*
 * Passes each billing flow params value from the page's view model to the shared billing client,
 * which launches the flow on this activity. Null values are skipped.
 */
package com.cyreza.vpn.ui.home.billing

import android.app.Activity
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingFlowParams
import com.cyreza.vpn.ui.home.billing.util.BillingClientLifecycle

/**
 * Launches the billing flow the page's view model asks for.
 */
class PurchaseStateObserver<T : Activity>(private val activity: T) : Observer<BillingFlowParams> {
    override fun onChanged(params: BillingFlowParams?) {
        params ?: return
        BillingClientLifecycle.getInstance(activity).launchBillingFlow(activity, params)
    }
}
