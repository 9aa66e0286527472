/*
 * Runs the forgot-password screen. The click handler reads the email and code fields, checks them
 * locally, and only then calls requestVerifyCode or verifyMailCode on the view model's
 * retrofitService. Error texts live in the view model's userNameErrorLd and verifyCodeErrorLd:
 * each click clears both, and debounced text watches clear one again once typing pauses.
 * onNavigate ordinal 4 disables sending and starts a one-second countdown, and ordinal 0 opens
 * ResetPassActivity with the view model's sign and the typed email. When that screen returns a
 * non-empty email, this one passes it on as its own RESULT_OK and closes.
 */
package com.cyreza.vpn.ui.home.user.forget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.cyreza.jetpack.mvvm.NavigateEnum
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity
import com.cyreza.jetpack.common.utils.ToastKit
import com.cyreza.jetpack.mvvm.presenter.BasePresenter
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.jetpack.network.reactivex.RxUtil
import com.cyreza.vpn.BR
import com.cyreza.vpn.LanguageUtil
import com.cyreza.vpn.R
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.databinding.ForgetPassBinding
import com.cyreza.vpn.utils.isAccountValid
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * 忘记密码页
 */
class ForgetPassActivity : BindingViewModelActivity<ForgetPassBinding, ForgetPassViewModel>() {

    companion object {
        /**
         * 默认索引值
         */
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Wraps the base context with the language saved in Prefs, so resources loaded by this screen
     * follow that setting; both the context and the saved language are forced non-null.
     */
    override fun attachBaseContext(newBase: Context?) {
        val language = Prefs.getLanguage()
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase!!, language!!))
    }

    /**
     * Hands the base class the clickHandler object below; getBindingPresenterId names the binding
     * variable it is set on.
     */
    override fun createPresenter(): ForgetPassClickHandler = clickHandler

    interface ForgetPassClickHandler : BasePresenter {
        /**
         * 发送邮件验证码
         */
        fun requestEmailCode()

        /**
         * 确认校验码
         */
        fun submitVerifyCode()
    }

    private val clickHandler: ForgetPassClickHandler = object : ForgetPassClickHandler {

        /**
         * 发送邮件验证码
         */
        override fun requestEmailCode() {
            val viewModel = this@ForgetPassActivity.viewModel
            // Both error slots are cleared first, so a message from an earlier attempt does not
            // stay on screen after this attempt passes.
            viewModel.userNameErrorLd.value = null
            viewModel.verifyCodeErrorLd.value = null

            val forgetUserNameED: EditText = findViewById(R.id.forgetUserNameED)
            val email: String = forgetUserNameED.text.toString().trim()
            // Empty or non-email input stops here and no request is sent; the error goes to the
            // user-name slot.
            if (TextUtils.isEmpty(email) || !email.isAccountValid()) {
                viewModel.userNameErrorLd.value = LanguageUtil.INCORRECT_ACCOUNT
                return
            }

            // Only reached once the email passes the check above; the returned stream is
            // subscribed with an EmailCodeObserver built from the view model.
            viewModel.retrofitService.requestVerifyCode(email)
                .subscribe(EmailCodeObserver(viewModel,
                    viewModel,
                    true,
                    false))

        }

        /**
         * 确认校验码
         */
        override fun submitVerifyCode() {

            val viewModel = this@ForgetPassActivity.viewModel
            viewModel.userNameErrorLd.value = null
            viewModel.verifyCodeErrorLd.value = null

            // Both fields are trimmed, so a code of only spaces counts as empty in the check
            // below.
            val forgetUserNameED: EditText = findViewById(R.id.forgetUserNameED)
            val email: String = forgetUserNameED.text.toString().trim()
            val forgetVerifyCodeED: EditText = findViewById(R.id.forgetVerifyCodeED)
            val verifyCode: String = forgetVerifyCodeED.text.toString().trim()

            // This is the same email rule as requestEmailCode.
            if (TextUtils.isEmpty(email) || !email.isAccountValid()) {
                viewModel.userNameErrorLd.value = LanguageUtil.INCORRECT_ACCOUNT
                return
            }

            // Only emptiness is checked here; a code of any length or format goes on to
            // verifyMailCode.
            if (TextUtils.isEmpty(verifyCode)) {
                viewModel.verifyCodeErrorLd.value = LanguageUtil.INCORRECT_VERIFY_CODE
                return
            }

            viewModel.retrofitService.verifyMailCode(email, verifyCode)
                .subscribe(VerifyCodeObserver(viewModel,
                    viewModel,
                    true,
                    false))

        }

        override fun onBackClick() {
            onBackPressed()
        }

    }

    override fun getBindingPresenterId(): Int = BR.presenter

    override fun getLayoutId(): Int = R.layout.activity_forget_pass

    override fun getPageContentView(): Int = R.id.dataPageContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.titleLd.value = getString(R.string.title_forget_pass) // 设置标题

        // 设置监听
        val forgetUserNameDisposable = findViewById<EditText>(R.id.forgetUserNameED).textChanges()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // postValue is used because debounce with a time unit emits on RxJava's
                // computation scheduler, not the main thread.
                viewModel.userNameErrorLd.postValue(null)
            }
        viewModel.addDisposable(forgetUserNameDisposable)
        val forgetVerifyCodeDisposable = findViewById<EditText>(R.id.forgetVerifyCodeED).textChanges()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.verifyCodeErrorLd.postValue(null)
            }
        viewModel.addDisposable(forgetVerifyCodeDisposable)

        // 监听验证码数值
        viewModel.verifyCodeLd.observe(this, p@{

            if (null == it) {
                return@p
            }

            // setText also fires textChanges on this field, so about 300 ms later the code error
            // slot is cleared as well.
            findViewById<EditText>(R.id.forgetVerifyCodeED).setText(it)

        })

    }

    /**
     * requestCode and resultCode are not checked; any returned intent carrying a non-empty "email"
     * extra makes this screen finish with RESULT_OK and that same email.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data) {
            return
        }

        val email: String? = data.getStringExtra("email")
        if (null == email || email.isNotEmpty().not()) {
            return
        }

        val intent = Intent().apply {
            putExtra("email", email)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onNavigate(navigateEnum: NavigateEnum?) {
        if (null == navigateEnum) {
            return
        }

        // Branches on the enum's ordinal, so reordering the NavigateEnum constants changes which
        // branch runs.
        when (navigateEnum.ordinal) {
            0 -> {

                val forgetUserNameED: EditText = findViewById(R.id.forgetUserNameED)
                // The email is read from the field again at this point. ResetPassActivity requires
                // both extras, since it force-unwraps them in onCreate.
                val email: String = forgetUserNameED.text.toString().trim()

                val sign = viewModel.sign
                val intent = Intent(this, ResetPassActivity::class.java).apply {
                    putExtra("sign", sign)
                    putExtra("email", email)
                }
                // The result of this launch comes back through onActivityResult above.
                startActivityForResult(intent, 0)

            }
            4 -> {

                // sendEnabledLd must hold a value, or the force-unwrap throws. Only when it is
                // true is it set to false and an interval started that ticks at once and then
                // every second until CountdownStopPredicate stops it, so a repeat event cannot
                // start a second timer.
                if (viewModel.sendEnabledLd.value!!) {
                    // 将标识位设为 false
                    viewModel.sendEnabledLd.value = false

                    // 开始倒计时
                    val verifyCodeDisposable = RxUtil.SCHEDULER(Observable.interval(0L, 1L, TimeUnit.SECONDS))
                        .takeUntil(CountdownStopPredicate(viewModel))
                        .subscribe(CountdownObserver(viewModel),
                            CountdownErrorHandler.INSTANCE)
                    viewModel.addDisposable(verifyCodeDisposable)
                }

                // Shown on every ordinal-4 event, whether or not a new countdown was started.
                ToastKit.showToast(this@ForgetPassActivity, getString(R.string.toast_verify_code_sent))

            }
            else -> {
            }
        }

    }

    override fun getBindingViewModelId(): Int = BR.viewModel

    override fun provideViewModelClass(): Class<ForgetPassViewModel> = ForgetPassViewModel::class.java

    override fun createViewModel(): BaseViewModel = ForgetPassViewModel()

    override fun setImmersiveMode() {
        // Sets a white status bar with dark icons and fits the toolbar below it.
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init()
    }
}
