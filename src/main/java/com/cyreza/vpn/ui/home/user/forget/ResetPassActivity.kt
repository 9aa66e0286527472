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
import com.cyreza.jetpack.network.reactivex.SingleFlatMap
import com.cyreza.vpn.LocaleMessages
import com.cyreza.vpn.R
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.data.remote.UserApi
import com.cyreza.vpn.databinding.ResetPassBinding
import common.util.AppUtils
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 重置密码页
 */
class ResetPassActivity : BindingViewModelActivity<ResetPassBinding, ResetPassViewModel>() {

    companion object {
        /**
         * 默认索引值
         */
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Both the context and the stored language are asserted non-null; a null language throws
     * before creation.
     */
    override fun attachBaseContext(newBase: Context?) {
        val language = Prefs.getLanguage()
        super.attachBaseContext(LocaleMessages.updateLocale(newBase!!, language!!))
    }

    override fun provideClickHandler(): ResetPassClickHandler = clickHandler

    interface ResetPassClickHandler : BaseClickHandler {
        /**
         * 提交新密码
         */
        fun submitNewPassword()
    }

    private val clickHandler: ResetPassClickHandler = object : ResetPassClickHandler {

        /**
         * 提交新密码
         */
        override fun submitNewPassword() {

            val viewModel = this@ResetPassActivity.viewModel
            viewModel.confirmPassErrorLd.i(null)
            viewModel.passErrorLd.i(null)

            val resetUserNameED: EditText = findViewById(R.id.resetUserNameED)
            val email: String = resetUserNameED.text.toString().trim()
            val resetPassED: EditText = findViewById(R.id.resetPassED)
            val password: String = resetPassED.text.toString().trim()
            val resetConfirmED: EditText = findViewById(R.id.resetConfirmED)
            val confirmPass: String = resetConfirmED.text.toString().trim()

            // Length is counted after trim, so "  abc12 " becomes "abc12" with 5 characters and is
            // rejected. The trimmed value is also what gets sent.
            if (TextUtils.isEmpty(password) || password.length < 6) {
                viewModel.passErrorLd.i(LocaleMessages.passLengthError)
                return
            }

            if (TextUtils.isEmpty(confirmPass) || confirmPass.length < 6) {
                viewModel.confirmPassErrorLd.i(LocaleMessages.passLengthError)
                return
            }

            // Both lengths are checked first, so a short confirmation reports a length error, not
            // a mismatch.
            if (TextUtils.equals(password, confirmPass).not()) {
                viewModel.confirmPassErrorLd.i(LocaleMessages.passMismatchError)
                return
            }

            val vm = this@ResetPassActivity.viewModel
            // Without a sign, nothing is sent and no error is shown.
            val sign = this@ResetPassActivity.sign ?: return

            val retrofitService = vm.retrofitService
            val params = ArrayList<Pair<String, String>>()
            params.add(Pair("mail", email))
            params.add(Pair("password", password))
            // "repassword" is filled from password, which equals confirmPass once the check above
            // has passed.
            params.add(Pair("repassword", password))
            params.add(Pair("sign", sign))
            val singleResetPassword =
                (retrofitService.api as UserApi).resetPassword(retrofitService.buildRequestBody(params))
            retrofitService.scheduler(singleResetPassword)
                .c(SingleFlatMap.create())
                .b(ResetPasswordObserver(viewModel,
                    viewModel,
                    true,
                    false))

        }

        override fun onBack() {
            onBackPressed()
        }

    }

    private var sign: String? = null

    private var email: String? = null

    override fun clickHandlerVariableId(): Int = 1

    override fun layoutId(): Int = 2131492898

    override fun stateBarId(): Int = R.id.clientStateBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.titleLd.i(getString(2131820957)) // 设置标题

        // Both extras are required; a missing one throws during onCreate.
        sign = intent.getStringExtra("sign")!!
        email = intent.getStringExtra("email")!!
        val resetUserNameED: EditText = findViewById(R.id.resetUserNameED)
        resetUserNameED.setText(email)
        // The address field is locked, so the request uses the address this screen was opened
        // with.
        resetUserNameED.isEnabled = false
        g.e.a.k_2.s0(findViewById<EditText>(R.id.resetPassED))
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.passErrorLd.i(null)
            }.apply {
                addDisposable(this)
            }
        g.e.a.k_2.s0(findViewById<EditText>(R.id.resetConfirmED))
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.confirmPassErrorLd.i(null)
            }.apply {
                addDisposable(this)
            }

    }

    override fun onNavigate(ne: NavigateEnum?) {
        if (null == ne) {
            return
        }

        when (ne.ordinal) {
            // This branch is chosen by ordinal, so the order of the NavigateEnum constants
            // matters.
            0 -> {
                AppUtils.showToast(this@ResetPassActivity, getString(2131820991))
                val intent = Intent().apply {
                    // The caller reads this "email" extra, forwards it and closes, ending the
                    // flow.
                    putExtra("email", email)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
            else -> {
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun viewModelVariableId(): Int = 2

    override fun viewModelClass(): Class<ResetPassViewModel> = ResetPassViewModel::class.java

    override fun createViewModel(): BaseViewModel = ResetPassViewModel()

    override fun initImmersionBar() {
        val bar = g.e.a.g_2.o(this)
        bar.l(R.id.toolbar)
        bar.p.a = Color.WHITE
        bar.e()

        val darkBar = g.e.a.g_2.o(this)
        darkBar.k(true, 0.2f)
        darkBar.g(true, 0.2f)
        darkBar.e()

    }
}
