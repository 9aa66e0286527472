/*
 * Runs the reset-password screen that ForgetPassActivity opens. It takes the "sign" and "email"
 * extras, shows the email in a locked field, and sends the new password with both through
 * resetPassword. The click handler clears both password error slots, checks length and match
 * locally, and stops at the first failure. Debounced watches on the two password fields clear
 * their error once typing pauses. On navigation ordinal 0 it shows a success toast and returns the
 * email as RESULT_OK.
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
import com.cyreza.vpn.BR
import com.cyreza.vpn.LanguageUtil
import com.cyreza.vpn.R
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.databinding.ResetPassBinding
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.widget.textChanges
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
     * Applies the language saved in Prefs to this screen's context, the same way as
     * ForgetPassActivity.
     */
    override fun attachBaseContext(newBase: Context?) {
        val language = Prefs.getLanguage()
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase!!, language!!))
    }

    override fun createPresenter(): ResetPassClickHandler = clickHandler

    interface ResetPassClickHandler : BasePresenter {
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
            // Both slots are cleared, so only the first failing check below leaves a message.
            viewModel.confirmPassErrorLd.value = null
            viewModel.passErrorLd.value = null

            // This field is filled from the "email" extra and disabled in onCreate, so its text is
            // the email that was passed in.
            val resetUserNameED: EditText = findViewById(R.id.resetUserNameED)
            val email: String = resetUserNameED.text.toString().trim()
            val resetPassED: EditText = findViewById(R.id.resetPassED)
            val password: String = resetPassED.text.toString().trim()
            val resetConfirmED: EditText = findViewById(R.id.resetConfirmED)
            val confirmPass: String = resetConfirmED.text.toString().trim()

            // Length is counted after trimming. For example, "abc123" passes, while "abc12" and "
            // abc12  " (5 characters once trimmed) fail.
            if (TextUtils.isEmpty(password) || password.length < 6) {
                viewModel.passErrorLd.value = LanguageUtil.PASS_NOT_ENOUGH_LENGTH
                return
            }

            // Same length rule for the confirm field; its failure goes to the confirm slot
            // instead.
            if (TextUtils.isEmpty(confirmPass) || confirmPass.length < 6) {
                viewModel.confirmPassErrorLd.value = LanguageUtil.PASS_NOT_ENOUGH_LENGTH
                return
            }

            // Runs only after both lengths pass, so a short password is reported as too short
            // rather than as a mismatch.
            if (TextUtils.equals(password, confirmPass).not()) {
                viewModel.confirmPassErrorLd.value = LanguageUtil.PASS_NOT_SAME
                return
            }

            // sign is set in onCreate; if it were still null, the click would end here with no
            // message.
            val sign = this@ResetPassActivity.sign ?: return

            // The service fills "repassword" from password, which equals confirmPass once the check
            // above has passed.
            viewModel.retrofitService.resetPassword(email, password, sign)
                .subscribe(ResetPasswordObserver(viewModel,
                    viewModel,
                    true,
                    false))

        }

        override fun onBackClick() {
            onBackPressed()
        }

    }

    /**
     * Comes from the "sign" extra and is sent with resetPassword.
     */
    private var sign: String? = null

    /**
     * Kept from the "email" extra and returned in the result after a successful reset.
     */
    private var email: String? = null

    override fun getBindingPresenterId(): Int = BR.presenter

    override fun getLayoutId(): Int = R.layout.activity_reset_pass

    override fun getPageContentView(): Int = R.id.dataPageContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.titleLd.value = getString(R.string.title_reset_pass) // 设置标题

        // A missing extra throws here, during onCreate.
        sign = intent.getStringExtra("sign")!!
        email = intent.getStringExtra("email")!!
        val resetUserNameED: EditText = findViewById(R.id.resetUserNameED)
        resetUserNameED.setText(email)
        // Disabled so the user cannot edit the email that resetPassword receives.
        resetUserNameED.isEnabled = false
        findViewById<EditText>(R.id.resetPassED).textChanges()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // postValue, because the debounced event arrives off the main thread.
                viewModel.passErrorLd.postValue(null)
            }.apply {
                viewModel.addDisposable(this)
            }
        findViewById<EditText>(R.id.resetConfirmED).textChanges()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.confirmPassErrorLd.postValue(null)
            }.apply {
                viewModel.addDisposable(this)
            }

    }

    override fun onNavigate(navigateEnum: NavigateEnum?) {
        if (null == navigateEnum) {
            return
        }

        when (navigateEnum.ordinal) {
            // The returned "email" extra is what ForgetPassActivity.onActivityResult forwards as
            // its own result before it closes.
            0 -> {
                ToastKit.showToast(this@ResetPassActivity, getString(R.string.toast_reset_pass_success))
                val intent = Intent().apply {
                    putExtra("email", email)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
            else -> {
            }
        }
    }

    override fun getBindingViewModelId(): Int = BR.viewModel

    override fun provideViewModelClass(): Class<ResetPassViewModel> = ResetPassViewModel::class.java

    override fun createViewModel(): BaseViewModel = ResetPassViewModel()

    override fun setImmersiveMode() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init()
    }
}
