/*
 * Observers that the home activity attaches to app-wide LiveData. Each one reacts to a value by
 * updating a view or showing a dialog on home that cannot be cancelled. A null value does nothing
 * in any of them, and the version observer can set the region event that RegionObserver watches.
 */
package com.cyreza.vpn.ui.home

import android.view.View
import androidx.lifecycle.Observer
import com.cyreza.jetpack.dialogs.DialogUtils
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.R
import com.cyreza.vpn.data.bean.VersionUpdateInfo
import com.cyreza.vpn.ui.view.VpnConnectionView

/**
 * Passes each non-null state to the connection view, and does nothing if home's layout has no such
 * view.
 */
class VpnStateObserver(private val activity: HomeActivity) : Observer<Int?> {
    override fun onChanged(state: Int?) {
        state?.let { activity.findViewById<VpnConnectionView>(R.id.vpnConnectionV)?.updateConnectionState(it) }
    }
}

/** Not served in the mainland: a notice whose only button closes home. */
class RegionObserver(private val activity: HomeActivity) : Observer<Boolean?> {
    override fun onChanged(inMainland: Boolean?) {
        if (inMainland == true) activity.findViewById<View>(R.id.notSupportMainlandDialogView)?.visibility = View.VISIBLE
    }
}

/** Automatic time is off: the notice that leads to the date settings. */
class TimeSettingObserver(private val activity: HomeActivity) : Observer<Boolean?> {
    override fun onChanged(autoTimeOff: Boolean?) {
        if (autoTimeOff != true) return
        val view = activity.getViewDataBinding().autoSysTimeDialogView.noticeDialogView
        view.visibility = View.VISIBLE
        DialogUtils.showNoCancelDialog(activity, view)
    }
}

class AccountStateObserver(private val activity: HomeActivity) : Observer<Boolean?> {
    /**
     * true refreshes the header and false shows the signed-out dialog. null does neither, so a
     * cleared value shows nothing.
     */
    override fun onChanged(signedIn: Boolean?) {
        if (signedIn == true) activity.refreshUserHeader()
        if (signedIn != false) return
        val view = activity.getViewDataBinding().logoutDialogView
        view.visibility = View.VISIBLE
        DialogUtils.showNoCancelDialog(activity, view)
    }
}

/** Shows the update dialog; a mainland version answer raises the region notice. */
class VersionUpdateObserver(private val activity: HomeActivity) : Observer<VersionUpdateInfo?> {
    override fun onChanged(info: VersionUpdateInfo?) {
        // This runs before the update check, so a mainland answer raises the region notice even
        // when no update is offered.
        if (info?.isInMainLand() == true) ApplicationModel.regionEvent.value = true
        if (info == null || !info.canUpdate()) return
        val binding = activity.getViewDataBinding()
        binding.updateContentTV.text = info.content
        binding.updateDialogView.visibility = View.VISIBLE
        DialogUtils.showNoCancelDialog(activity, binding.updateDialogView)
    }
}
