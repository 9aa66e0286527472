/*
 * Email-binding support: the view model holds the email error text and the user API, and the
 * observers handle sign-in answers and email typing.
 */
package com.cyreza.vpn.ui.home.user

import androidx.lifecycle.MutableLiveData
import com.cyreza.jetpack.mvvm.NavigateEnum
import com.cyreza.jetpack.mvvm.SingleLoadingObserver
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.jetpack.network.model.BaseResponse
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.base.VpnBaseViewModel
import com.cyreza.vpn.data.bean.UserInfo
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.remote.user.UserApiService
import com.cyreza.vpn.remote.user.UserApiServiceImpl
import io.reactivex.functions.Consumer

class BindEmailViewModel : VpnBaseViewModel() {
    val emailErrorData = MutableLiveData<String?>()
    val repository: UserApiService = UserApiServiceImpl()
}

/** Saves and publishes the signed-in user, then LOGIN; a user still without a token goes to BIND_EMAIL. */
class BindEmailObserver(vm: BaseViewModel, private val target: BaseViewModel, showLoading: Boolean, showErrorPage: Boolean) :
    SingleLoadingObserver<BaseResponse<UserInfo>>(vm, showLoading, showErrorPage) {
    override fun onSuccess(result: BaseResponse<UserInfo>) {
        // Null data stops after the base handling, with no navigation.
        super.onSuccess(result)
        val info = result.data ?: return
        // Checked first, so such a user is never saved to Prefs or published.
        if (info.isNeedBindEmail()) {
            target.navigate(NavigateEnum.BIND_EMAIL)
            return
        }
        Prefs.setUserInfo(info)
        ApplicationModel.userInfo.value = info
        target.navigate(NavigateEnum.LOGIN)
    }
}

class EmailInputObserver(private val vm: BindEmailViewModel) : Consumer<CharSequence> {
    override fun accept(t: CharSequence) {
        // Any text change clears the email error. postValue lets the typing stream deliver on any
        // thread.
        vm.emailErrorData.postValue(null)
    }
}
