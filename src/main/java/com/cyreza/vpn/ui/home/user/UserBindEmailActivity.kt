package com.cyreza.vpn.ui.home.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.cyreza.jetpack.mvvm.NavigateEnum
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity
import com.cyreza.vpn.R
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.ui.home.HomeActivity
import common.validation.Validators
import core.shared.app.LocaleMessages
import core.shared.app.databinding.UserBindEmailBinding
import core.shared.app.ui.home.user.BindEmailObserver
import core.shared.app.ui.home.user.BindEmailViewModel
import core.shared.app.ui.home.user.EmailInputObserver
import core.shared.mvvm.base.presenter.BasePresenter
import g.e.a.g_2
import g.e.a.k_2
import java.util.concurrent.TimeUnit

class UserBindEmailActivity : BindingViewModelActivity<UserBindEmailBinding, BindEmailViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.user_activity_bind_email
    }

    override fun getBindingVariable(): Int {
        return 1
    }

    override fun getToolbarId(): Int {
        return R.id.id_toolbar
    }

    override fun getTypeId(): Int {
        return 2
    }

    val emailListener = object : EmailBindListener {
        override fun onEmailBindConfirmed() {
            val viewModel = mViewModel as BindEmailViewModel
            // Any earlier error is cleared on each attempt, so a stale message does not stay after
            // a valid submission.
            viewModel.emailErrorData.i(null)
            val intent = intent
            val thirdType = intent.getStringExtra("key_bind_third_type")
            val thirdId = intent.getStringExtra("key_bind_third_id")
            val trimmedEmail = findViewById<EditText>(R.id.id_bind_email_input).text.toString().trim()
            // The input is trimmed first, so whitespace-only text counts as empty. Invalid input
            // sets an error and sends no bind request.
            if (TextUtils.isEmpty(trimmedEmail) || !Validators.isEmail(trimmedEmail)) {
                viewModel.emailErrorData.i(LocaleMessages.INVALID_EMAIL)
            } else {
                // The third-party id and type are passed exactly as read from the extras,
                // including null when the launcher did not set them.
                viewModel.repository.bindEmail(thirdId, trimmedEmail, thirdType)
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

    override fun getPresenter(): EmailBindListener? {
        return emailListener
    }

    override fun createViewModel(): BindEmailViewModel {
        return BindEmailViewModel()
    }

    override fun getViewModelClass(): Class<BindEmailViewModel> {
        return BindEmailViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = mViewModel as BindEmailViewModel
        val title = getString(R.string.bind_email)
        viewModel.titleLd.i(title)
        val username = intent.getStringExtra("key_bind_email_username")
        if(!TextUtils.isEmpty(username)){
            findViewById<EditText>(R.id.id_bind_email_input).setText(username)
            // This puts the cursor after the prefilled username.
            findViewById<EditText>(R.id.id_bind_email_input).setSelection(username.length)
        }

        // The observer sees the input only after typing pauses for 300 ms. Registering through
        // addDisposable ties the subscription to the activity.
        addDisposable(k_2.s0(findViewById<EditText>(R.id.id_bind_email_input))
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe(EmailInputObserver(this)))
    }

    override fun setStatusBar() {
        g_2.o(this).apply {
            l(R.id.id_status_bar)
            p.a = Color.WHITE
            e()
        }
        g_2.o(this).apply {
            k(true, 0.2f)
            g(true, 0.2f)
            e()
        }
    }

    override fun onNavigate(neventEnum: NavigateEnum?) {
        // The third navigation event opens the home page
        if (neventEnum != null && neventEnum.ordinal == 2) {
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        val language = Prefs.getLanguage()
        // Both the incoming context and the stored language must be non-null. Otherwise the !!
        // throws before the activity is created.
        super.attachBaseContext(LocaleMessages.wrapContext(newBase!!, language!!))
    }

    interface EmailBindListener : BasePresenter {
        fun onEmailBindConfirmed()
    }
}
