/*
 * Lets the user enter an email to finish a third-party sign-up, using the third-party type and id
 * passed in the launching intent. The layout calls `emailListener` as its presenter. On confirm,
 * the trimmed input is checked and either an error is shown through `emailErrorData` or
 * `thirdRegister` is sent, with the result going to `BindEmailObserver`. Typed text reaches
 * `EmailInputObserver` after a pause in typing, and a navigation event with ordinal 2 opens
 * `HomeActivity`.
 */
package com.cyreza.vpn.ui.home.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.cyreza.jetpack.mvvm.NavigateEnum
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity
import com.cyreza.jetpack.mvvm.presenter.BasePresenter
import com.cyreza.vpn.BR
import com.cyreza.vpn.LanguageUtil
import com.cyreza.vpn.R
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.ui.home.HomeActivity
import com.cyreza.vpn.databinding.UserBindEmailBinding
import com.cyreza.vpn.utils.isAccountValid
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.widget.textChanges
import java.util.concurrent.TimeUnit

class UserBindEmailActivity : BindingViewModelActivity<UserBindEmailBinding, BindEmailViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.user_activity_bind_email
    }

    override fun getBindingPresenterId(): Int {
        return BR.presenter
    }

    override fun getPageContentView(): Int {
        return R.id.dataPageContainer
    }

    override fun getBindingViewModelId(): Int {
        return BR.viewModel
    }

    /**
     * Returned by `createPresenter`, so the layout's confirm and back actions land in these two
     * methods.
     */
    val emailListener = object : EmailBindListener {
        override fun onEmailBindConfirmed() {
            val viewModel = this@UserBindEmailActivity.viewModel
            // Clearing first means a valid retry removes an earlier error before any request is
            // made.
            viewModel.emailErrorData.value = null
            val thirdType = intent.getStringExtra("key_bind_third_type")
            val thirdId = intent.getStringExtra("key_bind_third_id")
            val trimmedEmail = findViewById<EditText>(R.id.id_bind_email_input).text.toString().trim()
            // For example, input of only spaces trims to "", sets `INCORRECT_ACCOUNT` here and
            // sends nothing.
            if (TextUtils.isEmpty(trimmedEmail) || !trimmedEmail.isAccountValid()) {
                viewModel.emailErrorData.value = LanguageUtil.INCORRECT_ACCOUNT
            } else {
                // `thirdId` and `thirdType` are passed as read from the extras, which are null if
                // the intent lacks them.
                viewModel.repository.thirdRegister(thirdId, trimmedEmail, thirdType)
                    .subscribe(
                        BindEmailObserver(
                            viewModel,
                            viewModel,
                            true,
                            false
                        )
                    )
            }
        }

        override fun onBackClick() {
            onBackPressed()
        }
    }

    override fun createPresenter(): EmailBindListener? {
        return emailListener
    }

    override fun createViewModel(): BindEmailViewModel {
        return BindEmailViewModel()
    }

    override fun provideViewModelClass(): Class<BindEmailViewModel> {
        return BindEmailViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.titleLd.value = getString(R.string.bind_email)
        val username = intent.getStringExtra("key_bind_email_username")
        if(!TextUtils.isEmpty(username)){
            findViewById<EditText>(R.id.id_bind_email_input).setText(username)
            // The `!!` holds because `isEmpty` returned false, so `username` is non-null; the
            // cursor goes after the last character.
            findViewById<EditText>(R.id.id_bind_email_input).setSelection(username!!.length)
        }

        // The observer sees the input only after typing pauses for 300 ms. Registering through
        // addDisposable ties the subscription to the view model.
        viewModel.addDisposable(findViewById<EditText>(R.id.id_bind_email_input).textChanges()
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe(EmailInputObserver(viewModel)))
    }

    override fun setImmersiveMode() {
        ImmersionBar.with(this).titleBar(R.id.id_status_bar).statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init()
    }

    override fun onNavigate(navigateEnum: NavigateEnum?) {
        // The third navigation event opens the home page
        if (navigateEnum != null && navigateEnum.ordinal == 2) {
            startActivity(Intent(this, HomeActivity::class.java))
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        val language = Prefs.getLanguage()
        // Wraps the context in the language stored in `Prefs` before any resource lookup; a null
        // `newBase` or stored language throws here.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase!!, language!!))
    }

    interface EmailBindListener : BasePresenter {
        fun onEmailBindConfirmed()
    }
}
