/*
 * Hosts account sign-in and sign-up in one screen, with the tab chosen by the view model's
 * signInTab flag. Typed credentials are checked locally in submitCredentials before they reach the
 * view model's signIn or signUp. Google and Facebook logins start from the action handler, and
 * their results come back through onActivityResult, which routes them by request code to
 * viewModel.thirdLogin. The view model then signals through onNavigate, which either finishes the
 * screen or opens UserBindEmailActivity with the third-party details it stored. Views are looked
 * up through findViewCached rather than by repeated findViewById calls.
 */
package com.cyreza.vpn.ui.home.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.cyreza.jetpack.mvvm.NavigateEnum
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity
import com.cyreza.jetpack.mvvm.presenter.BasePresenter
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.vpn.BR
import com.cyreza.vpn.LanguageUtil
import com.cyreza.vpn.R
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.databinding.UserSignInUpBinding
import com.cyreza.vpn.ui.home.user.forget.ForgetPassActivity
import com.cyreza.vpn.ui.home.webview.openWebView
import com.cyreza.vpn.utils.isAccountValid
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.widget.textChanges
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.TimeUnit

class UserSignInUpActivity : BindingViewModelActivity<UserSignInUpBinding, SignInUpViewModel>() {


    /**
     * Shared by the Facebook callback registered in signInWithFacebook and the forwarding in
     * onActivityResult, so both must use this same instance.
     */
    private val callbackManager: CallbackManager = CallbackManagerImpl()

    interface ActionHandler : BasePresenter {
        fun switchToSignUp()
        fun signInWithGoogle()
        fun openServiceTerms()
        override fun onBackClick()
        fun openPrivacyPolicy()
        fun signUp()
        fun signIn()
        fun switchToSignIn()
        fun forgetPassword()
        fun signInWithFacebook()
    }

    /**
     * Built in onCreate; signInWithGoogle dereferences it with !!, so it must not be called before
     * onCreate has run.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Bound into the layout as the presenter through createPresenter and getBindingPresenterId, so
     * these methods are invoked from the layout's bindings.
     */
    private val actionHandler = object : ActionHandler {
        override fun switchToSignUp() {
            viewModel.signInTab.set(false)
        }

        override fun signInWithGoogle() {
            // Request code 0 is how onActivityResult recognises the Google result.
            startActivityForResult(googleSignInClient!!.signInIntent, 0)
        }

        // If aboutInfo has not been loaded yet, the safe call yields null and no page opens; the
        // trailing run makes the expression return Unit.
        override fun openServiceTerms() = viewModel.aboutInfo.value?.apply {
            this.serverUrl.let {
                openWebView(getString(R.string.title_service), it)
            }
        }.run { }

        override fun openPrivacyPolicy() = viewModel.aboutInfo.value?.apply {
            this.privacy.let {
                openWebView(getString(R.string.title_privacy), it)
            }
        }.run { }

        override fun switchToSignIn() {
            viewModel.signInTab.set(true)
        }

        // Request code 1 lets onActivityResult copy the email returned by ForgetPassActivity into
        // the sign-in field.
        override fun forgetPassword() = startActivityForResult(Intent(this@UserSignInUpActivity, ForgetPassActivity::class.java), 1)

        // Each call configures the login button from the layout, registers the callback again and
        // then clicks the button programmatically to start the web login.
        override fun signInWithFacebook() {
            (findViewCached(R.id.facebookLoginBtn) as LoginButton).loginBehavior = com.facebook.login.LoginBehavior.WEB_ONLY

            (findViewCached(R.id.facebookLoginBtn) as LoginButton).setPermissions("public_profile", "email")
            (findViewCached(R.id.facebookLoginBtn) as LoginButton).registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    Timber.d("facebook: onSuccess: userId = %s",
                            result.accessToken.userId)
                    val userId: String = result.accessToken.userId
                    // Facebook logins pass an empty email and type "2"; Google logins pass type
                    // "1".
                    viewModel.thirdLogin(userId, "", "2")
                }

                override fun onCancel() {
                    Timber.d("facebook: onCancel")
                }

                override fun onError(error: FacebookException) {
                    Timber.d("facebook: onError: ", error)
                }
            }).also {
                (findViewCached(R.id.facebookLoginBtn) as LoginButton).performClick()
            }
        }

        override fun onBackClick() {
            onBackPressed()
        }

        override fun signUp() {
            submitCredentials(false)
        }

        override fun signIn() {
            submitCredentials(true)
        }
    }

    /**
     * Validation stops at the first failing rule and sets only that field's error, so at most one
     * error is shown per attempt.
     */
    private fun submitCredentials(signIn: Boolean) {
        viewModel.clearErrors()
        // The sign-up fields are read first and replaced by the sign-in fields when signIn is
        // true; checkPassword is only consulted for sign-up.
        var userName = (findViewCached(R.id.signUpUserNameED) as EditText).text.toString().trim()
        var passWord = (findViewCached(R.id.signUpPassED) as EditText).text.toString().trim()
        val checkPassword = (findViewCached(R.id.signUpPassConfirmED) as EditText).text.toString().trim()
        if (signIn) {
            userName = (findViewCached(R.id.signInUserNameED) as EditText).text.toString().trim()
            passWord = (findViewCached(R.id.signInPassED) as EditText).text.toString().trim()
        }
        if (TextUtils.isEmpty(userName) || !userName.isAccountValid()) {
            if (signIn) {
                viewModel.signInAccountError.value = LanguageUtil.INCORRECT_ACCOUNT
            } else {
                viewModel.signUpAccountError.value = LanguageUtil.INCORRECT_ACCOUNT
            }
            return
        }

        // Length is measured after trimming. For example, "  abcdef " becomes "abcdef" with length
        // 6 and passes, while "abc12" with length 5 sets PASS_NOT_ENOUGH_LENGTH.
        if (TextUtils.isEmpty(passWord) || passWord.length < 6) {
            if (signIn) {
                viewModel.signInPassError.value = LanguageUtil.PASS_NOT_ENOUGH_LENGTH
            } else {
                viewModel.signUpPassError.value = LanguageUtil.PASS_NOT_ENOUGH_LENGTH
            }
            return
        }

        if (!signIn) {
            if (TextUtils.isEmpty(checkPassword) || checkPassword.length < 6) {
                viewModel.signUpConfirmPassError.value = LanguageUtil.PASS_NOT_ENOUGH_LENGTH
                return
            }
            // Runs only after the confirmation has passed the length check, so a short
            // confirmation reports length rather than mismatch.
            if (!TextUtils.equals(passWord, checkPassword)) {
                viewModel.signUpConfirmPassError.value = LanguageUtil.PASS_NOT_SAME
                return
            }
        }

        if (signIn) {
            viewModel.signIn(userName, passWord)
        } else {
            // Sets the confirmation field's message to the sign_up_no_error string before the
            // request is sent.
            viewModel.signUpConfirmPassError.value = getString(R.string.sign_up_no_error)
            viewModel.signUp(userName, passWord)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK returns early for every request code, including codes
        // that would otherwise be forwarded to callbackManager.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 0) {
            try {
                // getResult throws ApiException on failure; the catch below swallows it, so a
                // failed Google login leaves the screen unchanged.
                GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)?.let { account ->
                    val id = account.id
                    // An account without an id is not submitted; a missing email is sent as an
                    // empty string.
                    if (id != null) {
                        val email = account.email
                        if (email != null) {
                            viewModel.thirdLogin(id, email, "1")

                        } else {
                            viewModel.thirdLogin(id, "", "1")
                        }
                        // After a successful Google submission the method returns without reaching
                        // the super call.
                        return
                    }
                }
            } catch (ignored: Exception) {
            }
        } else if (requestCode == 1) {
            data?.let {
                val email = it.getStringExtra("email")
                if (email != null && email.isNotEmpty()) {
                    (findViewCached(R.id.signInUserNameED) as EditText).setText(email)
                }
            }
        } else {
            // All request codes other than 0 and 1 go to the Facebook callback manager, which
            // calls the FacebookCallback registered in signInWithFacebook.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.titleLd.value = getString(R.string.title_sign_in_up)
        viewModel.service.requestAboutInfo().subscribe(AboutInfoObserver(viewModel, viewModel, true, false))

        // Defaults to the sign-in tab when the extra is absent.
        viewModel.signInTab.set(intent.getBooleanExtra("signInTab", true))

        val signInOption = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        googleSignInClient = GoogleSignIn.getClient(this, signInOption)
        GoogleSignIn.getLastSignedInAccount(this)
        (findViewCached(R.id.googleSignInBtn) as ImageView).setOnClickListener {
            actionHandler.signInWithGoogle()

        }

        // Each field's error is cleared once typing has paused for 300 ms.
        val debounceTime = 300L
        val debounceUnit = TimeUnit.MILLISECONDS

        // Typing into a field clears the error shown for it
        (findViewCached(R.id.signInUserNameED) as EditText).textChanges().debounce(debounceTime, debounceUnit)
                .subscribe { viewModel.signInAccountError.postValue("") }.apply {
                    // Each subscription is passed to the view model's addDisposable.
                    viewModel.addDisposable(this)

                }

        (findViewCached(R.id.signInPassED) as EditText).textChanges().debounce(debounceTime, debounceUnit)
                .subscribe { viewModel.signInPassError.postValue("") }.apply {
                    viewModel.addDisposable(this)
                }

        (findViewCached(R.id.signUpUserNameED) as EditText).textChanges().debounce(debounceTime, debounceUnit)
                .subscribe { viewModel.signUpAccountError.postValue("") }.apply {
                    viewModel.addDisposable(this)
                }

        (findViewCached(R.id.signUpPassED) as EditText).textChanges().debounce(debounceTime, debounceUnit)
                .subscribe { viewModel.signUpPassError.postValue("") }.apply {
                    viewModel.addDisposable(this)
                }

        (findViewCached(R.id.signUpPassConfirmED) as EditText).textChanges().debounce(debounceTime, debounceUnit)
                .subscribe { viewModel.signUpConfirmPassError.postValue("") }.apply {
                    viewModel.addDisposable(this)

                }
    }

    override fun onResume() {
        super.onResume()
        // Signing out on every resume means the next Google sign-in does not reuse the account
        // chosen last time.
        googleSignInClient?.run {
            signOut()
        }
    }

    override fun setImmersiveMode() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init()
    }

    /**
     * These overrides supply the layout, the binding variable ids and the view model class to the
     * base activity.
     */
    override fun getPageContentView(): Int = R.id.dataPageContainer
    override fun getBindingPresenterId(): Int = BR.presenter
    override fun getLayoutId(): Int = R.layout.activity_user_sign_in_up
    override fun createPresenter(): BasePresenter = actionHandler
    override fun getBindingViewModelId(): Int = BR.viewModel
    override fun provideViewModelClass(): Class<SignInUpViewModel> = SignInUpViewModel::class.java
    override fun createViewModel(): BaseViewModel = SignInUpViewModel()
    override fun onNavigate(navigateEnum: NavigateEnum?) {
        navigateEnum?.let {
            // Only ordinals 2 and 3 are handled; any other navigation value is ignored.
            when (it.ordinal) {
                2 -> {
                    finish()
                }
                3 -> {
                    // thirdId, thirdEmail and thirdType are read from the view model and passed to
                    // the bind-email screen.
                    val thirdID = viewModel.thirdId
                    val emailAndUsername = viewModel.thirdEmail
                    val thirdType = viewModel.thirdType
                    val intent = Intent(this, UserBindEmailActivity::class.java)
                    intent.putExtra("key_bind_third_id", thirdID)
                    intent.putExtra("key_bind_email_username", emailAndUsername)
                    intent.putExtra("key_bind_third_type", thirdType)
                    startActivity(intent)

                }
            }
            return
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Lookups that find a view are cached by id. A null result is stored too, but it fails the
     * non-null check, so findViewById is called again next time.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view != null) {
            return view
        }
        view = findViewById(id)
        viewCache!![id] = view
        return view
    }


    /**
     * Wraps the incoming context with the language code from Prefs before passing it to super.
     */
    override fun attachBaseContext(base: Context) {
        val languageCode = Prefs.getLanguage()
        super.attachBaseContext(LanguageUtil.attachBaseContext(base, languageCode))
    }

    companion object {
        val DEFAULT_TAB = 0

        @JvmStatic
        fun start(languageContext: Activity, signInTab: Boolean) = languageContext.startActivity(Intent(languageContext, UserSignInUpActivity::class.java).putExtra("signInTab", signInTab))
    }

}
