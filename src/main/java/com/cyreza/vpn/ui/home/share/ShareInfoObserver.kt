/*
 * Handles the share info answer after the base loading handling. Non-null data is stored app-wide
 * and set on the share view model, and then that view model sets up its other content from it.
 * Null data changes nothing.
 */
package com.cyreza.vpn.ui.home.share

import com.cyreza.jetpack.mvvm.SingleLoadingObserver
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.jetpack.network.model.BaseResponse
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.data.bean.ShareInfo

/**
 * Shows the fetched share info, keeps it as the app's cached one and builds its invite link.
 */
class ShareInfoObserver(
    viewModel: BaseViewModel, private val shareViewModel: ShareViewModel, showLoading: Boolean, showErrorPage: Boolean
) : SingleLoadingObserver<BaseResponse<ShareInfo>>(viewModel, showLoading, showErrorPage) {
    override fun onSuccess(result: BaseResponse<ShareInfo>) {
        super.onSuccess(result)
        result.data?.let {
            ApplicationModel.shareInfo = it
            shareViewModel.shareInfoData.value = it
            shareViewModel.initContentOtherData()
        }
    }
}
