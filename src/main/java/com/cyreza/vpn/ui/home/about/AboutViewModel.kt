/*
 * Loads the About page's info from the user API into aboutInfo, and gets its version check from
 * the base class.
 */
package com.cyreza.vpn.ui.home.about

import androidx.lifecycle.MutableLiveData
import com.cyreza.jetpack.mvvm.SingleLoadingObserver
import com.cyreza.jetpack.network.model.BaseResponse
import com.cyreza.vpn.data.bean.AboutInfo
import com.cyreza.vpn.remote.user.UserApiServiceImpl
import com.cyreza.vpn.ui.home.base.BaseVersionViewModel

class AboutViewModel : BaseVersionViewModel() {
    private val userService = UserApiServiceImpl()
    @JvmField
    val aboutInfo = MutableLiveData<AboutInfo>()

    fun loadData() {
        userService.requestAboutInfo().subscribe(object : SingleLoadingObserver<BaseResponse<AboutInfo>>(this, true, true) {
            override fun onSuccess(result: BaseResponse<AboutInfo>) {
                // The base handler runs first. Null data is set as it is and clears aboutInfo.
                super.onSuccess(result)
                aboutInfo.value = result.data
            }
        })
    }
}
