/*
 * Requests version-update info through UserApiServiceImpl and publishes the response data in
 * versionInfoLd for observers. The initial-content hooks are empty, so no request is made until a
 * caller invokes checkVersion. SingleLoadingObserver receives this view model, so loading and
 * error-page handling are driven through it.
 */
package com.cyreza.vpn.ui.home.base

import androidx.lifecycle.MutableLiveData
import com.cyreza.jetpack.mvvm.SingleLoadingObserver
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.jetpack.network.model.BaseResponse
import com.cyreza.vpn.data.bean.VersionUpdateInfo
import com.cyreza.vpn.remote.user.UserApiServiceImpl

open class BaseVersionViewModel : BaseViewModel() {
    private val userService = UserApiServiceImpl()
    val versionInfoLd = MutableLiveData<VersionUpdateInfo>()

    override fun setPageTitle(title: String) {
        titleLd.value = title
    }

    override fun initContentData() {

    }

    override fun initContentOtherData() {
    }

    /**
     * The two flags go straight to SingleLoadingObserver and choose whether a loading indicator or
     * an error page is shown for this request.
     */
    fun checkVersion(showLoading: Boolean, showErrorPage: Boolean) {
        userService.requestVersionInfo().subscribe(object : SingleLoadingObserver<BaseResponse<VersionUpdateInfo>>(this, showLoading, showErrorPage) {
            override fun onSuccess(result: BaseResponse<VersionUpdateInfo>) {
                super.onSuccess(result)
                // The data field is assigned as it comes, so observers get whatever the response
                // carries, null included.
                versionInfoLd.value = result.data
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

}
