/*
 * RxJava steps for importing scanned configs. The importer ignores its input and returns
 * AngConfigManager's imported count, and the consumer toasts success for a count above zero and
 * failure otherwise.
 */
package com.cyreza.vpn.ui.home

import com.cyreza.jetpack.common.utils.ToastKit
import com.cyreza.vpn.R
import com.cyreza.vpn.ui.vpn.util.AngConfigManager
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** Imports the scanned configs; gives how many were imported. */
class ScanResultImporter(private val server: String?, private val subid: String) : Function<Int, Int> {
    override fun apply(t: Int) = AngConfigManager.importBatchConfig(server, subid)
}

class ScanResultConsumer(private val activity: HomeActivity) : Consumer<Int> {
    override fun accept(count: Int) {
        ToastKit.showToast(activity, activity.getString(if (count > 0) R.string.toast_import_success else R.string.toast_import_failure))
    }
}
