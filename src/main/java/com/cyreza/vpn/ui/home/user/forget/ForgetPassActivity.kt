package com.cyreza.vpn.ui.home.user.forget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.widget.EditText
import com.cyreza.jetpack.mvvm.NavigateEnum
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity
import com.cyreza.jetpack.mvvm.click.BaseClickHandler
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.jetpack.network.reactivex.RxUtil
import com.cyreza.jetpack.network.reactivex.SingleFlatMap
import com.cyreza.vpn.LocaleMessages
import com.cyreza.vpn.R
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.data.remote.UserApi
import com.cyreza.vpn.databinding.ForgetPassBinding
import common.util.AppUtils
import io.reactivex.Observable
import java.util.ArrayList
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
     * Both the context and the stored language are asserted non-null, so a null language from
     * Prefs throws here before the activity is created.
     */
    override fun attachBaseContext(newBase: Context?) {
        val language = Prefs.getLanguage()
        super.attachBaseContext(LocaleMessages.updateLocale(newBase!!, language!!))
    }

    override fun provideClickHandler(): ForgetPassClickHandler = clickHandler

    interface ForgetPassClickHandler : BaseClickHandler {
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
            viewModel.userNameErrorLd.i(null)
            viewModel.verifyCodeErrorLd.i(null)

            val forgetUserNameED: EditText = findViewById(R.id.forgetUserNameED)
            val email: String = forgetUserNameED.text.toString().trim()
            // Empty or non-email input stops here and no request is sent; the error goes to the
            // user-name slot as emailFormatError.
            if (TextUtils.isEmpty(email) || !AppUtils.isEmail(email)) {
                viewModel.userNameErrorLd.i(LocaleMessages.emailFormatError)
                return
            }

            val retrofitService = viewModel.retrofitService
            val params = ArrayList<Pair<String, String>>()
            // The request body is built from ordered key/value pairs; "mail" is the key the server
            // receives for the address.
            params.add(Pair("mail", email))
            val singleEmailCodePublisher =
                (retrofitService.api as UserApi).sendEmailCode(retrofitService.buildRequestBody(params))
            retrofitService.scheduler(singleEmailCodePublisher)
                .c(SingleFlatMap.create())
                .b(EmailCodeObserver(viewModel,
                    viewModel,
                    true,
                    false))

        }

        /**
         * 确认校验码
         */
        override fun submitVerifyCode() {

            val viewModel = this@ForgetPassActivity.viewModel
            viewModel.userNameErrorLd.i(null)
            viewModel.verifyCodeErrorLd.i(null)

            val forgetUserNameED: EditText = findViewById(R.id.forgetUserNameED)
            val email: String = forgetUserNameED.text.toString().trim()
            val forgetVerifyCodeED: EditText = findViewById(R.id.forgetVerifyCodeED)
            val verifyCode: String = forgetVerifyCodeED.text.toString().trim()

            // This is the same email rule as requestEmailCode, but here the failure reports
            // userNameFormatError.
            if (TextUtils.isEmpty(email) || !AppUtils.isEmail(email)) {
                viewModel.userNameErrorLd.i(LocaleMessages.userNameFormatError)
                return
            }

            // The code is only checked for being empty; its length and format are left to the
            // server.
            if (TextUtils.isEmpty(verifyCode)) {
                viewModel.verifyCodeErrorLd.i(LocaleMessages.verifyCodeEmptyError)
                return
            }

            val retrofitService = viewModel.retrofitService
            val params = ArrayList<Pair<String, String>>()
            params.add(Pair("mail", email))
            // The code is sent together with the address, so a code is checked against the email
            // that is currently typed.
            params.add(Pair("code", verifyCode))
            val singleVerifyCodePublisher =
                (retrofitService.api as UserApi).checkVerifyCode(retrofitService.buildRequestBody(params))
            retrofitService.scheduler(singleVerifyCodePublisher)
                .c(SingleFlatMap.create())
                .b(VerifyCodeObserver(viewModel,
                    viewModel,
                    true,
                    false))

        }

        override fun onBack() {
            onBackPressed()
        }

    }

    override fun clickHandlerVariableId(): Int = 1

    override fun layoutId(): Int = 2131492896

    override fun stateBarId(): Int = R.id.clientStateBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.titleLd.i(getString(2131820928)) // 设置标题

        // 设置监听
        val forgetUserNameDisposable = g.e.a.k_2.s0(findViewById<EditText>(R.id.forgetUserNameED))
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Because of the 300 ms debounce, this runs only after typing pauses for 300 ms,
                // so a burst of keystrokes clears the error once.
                viewModel.userNameErrorLd.i(null)
            }
        addDisposable(forgetUserNameDisposable)
        val forgetVerifyCodeDisposable = g.e.a.k_2.s0(findViewById<EditText>(R.id.forgetVerifyCodeED))
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.verifyCodeErrorLd.i(null)
            }
        addDisposable(forgetVerifyCodeDisposable)

        // 监听验证码数值
        viewModel.verifyCodeLd.e(this, p@{

            // Null values are skipped so that resetting verifyCodeLd never blanks what the user
            // typed.
            if (null == it) {
                return@p
            }

            findViewById<EditText>(R.id.forgetVerifyCodeED).setText(it)

        })

    }

    /**
     * Neither requestCode nor resultCode is checked; only a non-empty "email" extra decides
     * whether this screen passes it on and closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data) {
            return
        }

        val email: String? = data.getStringExtra("email")
        // This is the same as email.isEmpty(); an empty address keeps this screen open.
        if (null == email || email.isNotEmpty().not()) {
            return
        }

        val intent = Intent().apply {
            putExtra("email", email)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onNavigate(ne: NavigateEnum?) {
        if (null == ne) {
            return
        }

        // Branches go by ordinal, so reordering the NavigateEnum constants changes which branch
        // runs.
        when (ne.ordinal) {
            0 -> {

                val forgetUserNameED: EditText = findViewById(R.id.forgetUserNameED)
                // The address is read again from the field now, so an edit made after the code
                // check is what gets passed on.
                val email: String = forgetUserNameED.text.toString().trim()

                val sign = viewModel.sign
                val intent = Intent(this, ResetPassActivity::class.java).apply {
                    putExtra("sign", sign)
                    putExtra("email", email)
                }
                // ResetPassActivity returns "email" on success, and onActivityResult forwards it
                // and finishes this screen.
                startActivityForResult(intent, 0)

            }
            4 -> {

                val viewModel = this@ForgetPassActivity.viewModel
                // The `!!` throws if sendEnabledLd holds null. The flag is flipped before
                // subscribing, so a repeated event during the countdown starts no second timer.
                // interval(0, 1, SECONDS) ticks at once and then every second until
                // CountdownStopPredicate holds.
                if (viewModel.sendEnabledLd.d()!!) {
                    // 将标识位设为 false
                    viewModel.sendEnabledLd.i(false)

                    // 开始倒计时
                    val verifyCodeDisposable = RxUtil.SCHEDULER(Observable.interval(0L, 1L, TimeUnit.SECONDS))
                        .takeUntil(CountdownStopPredicate(viewModel))
                        .subscribe(CountdownObserver(viewModel),
                            CountdownErrorHandler.INSTANCE)
                    viewModel.addDisposable(verifyCodeDisposable)
                }

                // The toast shows on every such event, even when no new countdown was started.
                AppUtils.showToast(this@ForgetPassActivity, getString(2131820998))

            }
            else -> {
            }
        }

    }

    override fun initData() {
        super.initData()
    }

    override fun viewModelVariableId(): Int = 2

    override fun viewModelClass(): Class<ForgetPassViewModel> = ForgetPassViewModel::class.java

    override fun createViewModel(): BaseViewModel = ForgetPassViewModel()

    override fun initImmersionBar() {
        val bar = g.e.a.g_2.o(this)
        bar.l(R.id.toolbar)
        bar.p.a = Color.WHITE

        bar.k(true, 0.2f)
        bar.g(true, 0.2f)
        bar.e()

    }
}
