/*
 * Sign-in and sign-up page state: a tab flag, an error text for each field and the About info. Its
 * calls send credentials or a third-party account to the user API. Every answer goes to
 * BindEmailObserver with this view model as both owner and target, so a successful answer saves
 * the user and navigates from here.
 */
package com.cyreza.vpn.ui.home.user

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import com.cyreza.jetpack.mvvm.SingleLoadingObserver
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.jetpack.network.model.BaseResponse
import com.cyreza.vpn.base.VpnBaseViewModel
import com.cyreza.vpn.data.bean.AboutInfo
import com.cyreza.vpn.remote.user.UserApiService
import com.cyreza.vpn.remote.user.UserApiServiceImpl

class SignInUpViewModel : VpnBaseViewModel() {
    val signInTab = ObservableBoolean(true)
    val aboutInfo = MutableLiveData<AboutInfo>()
    val service: UserApiService = UserApiServiceImpl()
    val signInAccountError = MutableLiveData<String>()
    val signInPassError = MutableLiveData<String>()
    val signUpAccountError = MutableLiveData<String>()
    val signUpPassError = MutableLiveData<String>()
    val signUpConfirmPassError = MutableLiveData<String>()
    /**
     * Set by thirdLogin and kept on the view model after the call returns.
     */
    var thirdId = ""
    var thirdEmail = ""
    var thirdType = ""

    /**
     * Every error field is set to an empty string, not null.
     */
    fun clearErrors() = listOf(signInAccountError, signInPassError, signUpAccountError, signUpPassError, signUpConfirmPassError)
        .forEach { it.value = "" }

    fun signIn(user: String, pass: String) = service.login(user, pass).subscribe(BindEmailObserver(this, this, true, false))

    /**
     * The password is sent again as the confirmation value.
     */
    fun signUp(user: String, pass: String) = service.register(user, pass, pass).subscribe(BindEmailObserver(this, this, true, false))

    /** type "1" Google, "2" Facebook; an answer without a token asks for an email (BIND_EMAIL). */
    fun thirdLogin(userId: String, email: String, type: String) {
        thirdId = userId
        thirdEmail = email
        thirdType = type
        service.thirdRegister(userId, email, type).subscribe(BindEmailObserver(this, this, true, false))
    }
}

class AboutInfoObserver(vm: BaseViewModel, private val target: SignInUpViewModel, showLoading: Boolean, showErrorPage: Boolean) :
    SingleLoadingObserver<BaseResponse<AboutInfo>>(vm, showLoading, showErrorPage) {
    override fun onSuccess(result: BaseResponse<AboutInfo>) {
        super.onSuccess(result)
        // Null data is set as it is.
        target.aboutInfo.value = result.data
    }
}
