/*
 * Reacts to each version answer by showing the page's update dialog view. The view is looked up on
 * first use and reused for every later answer. An answer that can update decides only whether the
 * dialog can be cancelled.
 */
package com.cyreza.vpn.ui.home.about

import android.app.Activity
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.cyreza.jetpack.dialogs.DialogUtils
import com.cyreza.vpn.R
import com.cyreza.vpn.data.bean.VersionUpdateInfo

/**
 * Shows the About page's update dialog when a newer version can be installed; a forced update
 * cannot be cancelled.
 */
class VersionUpdateObserver<T : Activity>(private val activity: T) : Observer<VersionUpdateInfo> {
    // Kept once found: a shown dialog takes the view out of the page.
    private val dialogView by lazy { ActivityCompat.requireViewById<View>(activity, R.id.updateDialogView) }

    override fun onChanged(info: VersionUpdateInfo?) {
        if (info == null || !info.canUpdate()) return
        dialogView.visibility = View.VISIBLE
        if (info.forceUpdate()) {
            DialogUtils.showNoCancelDialog(activity, dialogView)
        } else {
            DialogUtils.showDialog(activity, dialogView)
        }
    }
}
