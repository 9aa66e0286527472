/*
 * Holds the state of the forgot-password and reset-password pages, plus the RxJava callbacks that
 * drive them. The email-code observer may prefill verifyCodeLd, and the verify-code observer
 * stores the returned sign for the reset step; each writes into a ForgetPassViewModel and then
 * navigates. The countdown predicate and consumer share that view model's countdown of 60. Each
 * tick t becomes the seconds left, and sending is re-enabled when the countdown runs out.
 */
package com.cyreza.vpn.ui.home.user.forget

import androidx.lifecycle.MutableLiveData
import com.cyreza.jetpack.mvvm.NavigateEnum
import com.cyreza.jetpack.mvvm.SingleLoadingObserver
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.jetpack.network.model.BaseResponse
import com.cyreza.vpn.base.VpnBaseViewModel
import com.cyreza.vpn.data.bean.MailVerifySignature
import com.cyreza.vpn.remote.user.UserApiService
import com.cyreza.vpn.remote.user.UserApiServiceImpl
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class ForgetPassViewModel : VpnBaseViewModel() {
    val userNameErrorLd = MutableLiveData<String?>()
    val verifyCodeErrorLd = MutableLiveData<String?>()
    val verifyCodeLd = MutableLiveData<String?>()
    val sendEnabledLd = MutableLiveData(true)
    /** Seconds left before the code can be sent again. */
    val countdownLd = MutableLiveData(0L)
    val countdown = 60L
    /**
     * Filled by VerifyCodeObserver; it stays empty when the response carries no sign.
     */
    var sign = ""
    val retrofitService: UserApiService = UserApiServiceImpl()
}

class ResetPassViewModel : VpnBaseViewModel() {
    val passErrorLd = MutableLiveData<String?>()
    val confirmPassErrorLd = MutableLiveData<String?>()
    val retrofitService: UserApiService = UserApiServiceImpl()
}

class EmailCodeObserver(vm: BaseViewModel, private val target: ForgetPassViewModel, showLoading: Boolean, showErrorPage: Boolean) :
    SingleLoadingObserver<BaseResponse<MailVerifySignature>>(vm, showLoading, showErrorPage) {
    override fun onSuccess(result: BaseResponse<MailVerifySignature>) {
        super.onSuccess(result)
        // Only a non-empty code is written, so a blank one leaves the field as it was; the
        // navigation below happens either way.
        result.data?.code?.takeIf { it.isNotEmpty() }?.let { target.verifyCodeLd.value = it }
        target.navigate(NavigateEnum.GET_VERIFY_CODE_SUCCESS)
    }
}

class VerifyCodeObserver(vm: BaseViewModel, private val target: ForgetPassViewModel, showLoading: Boolean, showErrorPage: Boolean) :
    SingleLoadingObserver<BaseResponse<MailVerifySignature>>(vm, showLoading, showErrorPage) {
    override fun onSuccess(result: BaseResponse<MailVerifySignature>) {
        super.onSuccess(result)
        target.sign = result.data?.sign ?: ""
        target.navigate(NavigateEnum.SUCCESS)
    }
}

/**
 * vm gets the loading and error handling and target gets the navigation; they may be different
 * view models.
 */
class ResetPasswordObserver(vm: BaseViewModel, private val target: BaseViewModel, showLoading: Boolean, showErrorPage: Boolean) :
    SingleLoadingObserver<BaseResponse<*>>(vm, showLoading, showErrorPage) {
    override fun onSuccess(result: BaseResponse<*>) {
        super.onSuccess(result)
        target.navigate(NavigateEnum.SUCCESS)
    }
}

class CountdownStopPredicate(private val vm: ForgetPassViewModel) : Predicate<Long> {
    /**
     * Stops once the tick index reaches countdown, e.g. at t = 60 with the value of 60.
     */
    override fun test(t: Long) = t >= vm.countdown
}

class CountdownObserver(private val vm: ForgetPassViewModel) : Consumer<Long> {
    override fun accept(t: Long) {
        // Seconds left: t = 0 shows 60, t = 59 shows 1, and t = 60 shows 0 and re-enables sending
        // below.
        vm.countdownLd.value = vm.countdown - t
        if (t >= vm.countdown) vm.sendEnabledLd.value = true
    }
}

class CountdownErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) = Logger.d("countdown error " + t.message)

    companion object {
        @JvmField
        val INSTANCE = CountdownErrorHandler()
    }
}
