/*
 * Runs the home screen of the VPN client: a navigation drawer, a connection button view and
 * several dialogs, and it starts and stops the VPN service. onCreate connects the drawer entries
 * and hands the presenter to VpnConnectionView. It then registers ConnectionReceiver for status
 * broadcasts and sends a register-client broadcast so the service reports back to this screen. A
 * connect tap goes through presenter.onConnectClick, which checks the route, the mode, the
 * automatic-time setting and VPN consent before startVpnConnection writes the selected vmess index
 * into AngConfigManager.angConfig, saves it and starts the service. The receiver, onResume and the
 * click paths all read and write the shared vpnConnected flag, the companion flags and
 * V2RayVpnService.isRunning, and results from the route list, the scanner and the consent screen
 * come back through onActivityResult.
 */
package com.cyreza.vpn.ui.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.cyreza.jetpack.common.utils.Kits
import com.cyreza.jetpack.common.utils.ToastKit
import com.cyreza.jetpack.dialogs.DialogUtils
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity
import com.cyreza.jetpack.mvvm.presenter.BasePresenter
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.jetpack.network.reactivex.RxUtil
import com.cyreza.prefs.PreferenceStore
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.BR
import com.cyreza.vpn.LanguageType
import com.cyreza.vpn.LanguageUtil
import com.cyreza.vpn.R
import com.cyreza.vpn.VpnApplication
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.databinding.HomeBinding
import com.cyreza.vpn.ui.home.about.AboutActivity
import com.cyreza.vpn.ui.home.billing.BillingSubscribeActivity
import com.cyreza.vpn.ui.home.billing.introduction.PlusRouteIntroductionActivity
import com.cyreza.vpn.ui.home.billing.util.BillingClientLifecycle
import com.cyreza.vpn.ui.home.route.RouteListActivity
import com.cyreza.vpn.ui.home.share.ShareActivity
import com.cyreza.vpn.ui.home.splash.SplashActivity
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity
import com.cyreza.vpn.ui.home.user.account.UserAccountActivity
import com.cyreza.vpn.ui.home.webview.startWebViewActivity
import com.cyreza.vpn.ui.view.ConnectingProgressConsumer
import com.cyreza.vpn.ui.view.ConnectingProgressPredicate
import com.cyreza.vpn.ui.view.VpnConnectionView
import com.cyreza.vpn.ui.vpn.service.V2RayVpnService
import com.cyreza.vpn.ui.vpn.extension.getDefaultDPreference
import com.cyreza.vpn.ui.vpn.util.AngConfigManager
import com.cyreza.vpn.ui.vpn.util.Utils
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.SoftReference
import java.util.Locale
import java.util.concurrent.TimeUnit

class HomeActivity : BindingViewModelActivity<HomeBinding, SignInUpViewModel>(){

    /**
     * Tracks whether the service has reported a live connection. onConnectClick reads it to choose
     * between stopping and starting, and onActivityResult reads it to reset progress after a route
     * change. The receiver and onResume set it.
     */
    var vpnConnected = false
    /**
     * Kept so that onDestroy unregisters exactly the receiver that onCreate registered; it is
     * nulled afterwards, so a repeated onDestroy does nothing.
     */
    var statusReceiver : BroadcastReceiver? = null

    /**
     * Actions that the layout reaches through data binding (see getBindingPresenterId) and that
     * VpnConnectionView also receives; the presenter field below implements them.
     */
    interface HomePresenter : BasePresenter {
        fun dismissMainlandDialog()
        fun openDateSettings()
        fun onLanguageSelected(view: View)
        fun onUpdateCancel()
        fun onUpdateConfirm()
        fun onAdsClick()
        fun clearSearch()
        fun onLogoutClick()
        fun onRouteClick()
        fun onConnectClick()
    }

    /**
     * Turns the integer "key" extra of the service's status broadcasts into the activity's
     * vpnConnected flag, the selected route's isConnected and a VpnConnectionView state code: 4
     * after proxy OK while running, 2 on failure, 0 when stopped. The SoftReference means the
     * receiver does not keep the activity reachable; once it is cleared, each branch returns early
     * or skips through null-safe calls.
     */
    class ConnectionReceiver(activity: HomeActivity) : BroadcastReceiver() {

        var activityRef : SoftReference<HomeActivity> = SoftReference(activity)

        override fun onReceive(context: Context?, intent: Intent?) {
            val activity = activityRef.get()
            // A null intent gives a null key, which matches no branch, so that broadcast is
            // ignored.
            val key : Int? = intent?.getIntExtra("key" ,0)
            if (key == V2RayVpnService.MSG_CONNECTION_PROXY_OK){
                Logger.d("vpn progress onReceive CONNECTION_PROXY_OK")
                activity?:let {
                    return
                }
                // Proxy OK counts as connected only while the service's static isRunning flag is
                // still set; otherwise the view goes back to the idle state 0.
                if (V2RayVpnService.isRunning){
                    V2RayVpnService.isRunning = true
                    activity.vpnConnected = true
                    activity.viewModel?.getSelectedRoute()?.isConnected = true
                    activity.findViewById<VpnConnectionView>(R.id.vpnConnectionV)?.updateConnectionState(4)
                }else{
                    val vpnConnectionView = activity.findViewById<VpnConnectionView>(R.id.vpnConnectionV)?:return
                    vpnConnectionView.updateConnectionState(0)
                }
            }else if (key == V2RayVpnService.MSG_CONNECTION_FAILURE || key == V2RayVpnService.MSG_STATE_START_FAILURE){
                activity?:return
                V2RayVpnService.isRunning = false
                activity.vpnConnected = false
                activity.viewModel?.getSelectedRoute()?.isConnected = false
                val vpnConnectionView = activity.findViewById<VpnConnectionView>(R.id.vpnConnectionV)?:return
                vpnConnectionView.updateConnectionState(2)
            }else if (key == V2RayVpnService.MSG_STATE_RUNNING){
                activity?.vpnConnected = true
            }else if (key == V2RayVpnService.MSG_STATE_NOT_RUNNING || key == V2RayVpnService.MSG_STATE_STOP_SUCCESS){
                V2RayVpnService.isRunning = false
                activity?.vpnConnected = false
                activity?.viewModel?.getSelectedRoute()?.isConnected = false
                val vpnConnectionView = activity?.findViewById<VpnConnectionView>(R.id.vpnConnectionV)?:return
                vpnConnectionView.updateConnectionState(0)
            }
        }

    }

    /**
     * A single instance: createPresenter returns it, onCreate gives it to VpnConnectionView, and
     * onActivityResult and refreshUserHeader call onConnectClick on it directly.
     */
    val presenter: HomePresenter = object : HomePresenter {

        // The checks run in order. With no route config it shows a toast. When connected it stops
        // the service, so the tap acts as a toggle. A mode other than "VPN" (the default when
        // unset) goes straight to startVpnConnection, skipping the time and consent checks. With
        // automatic time off it shows the notice dialog. An invalid service shows a toast.
        // Otherwise VpnService.prepare runs, and a non-null intent means the user must consent;
        // that answer returns in onActivityResult as REQUEST_CODE_VPN_PREPARE.
        override fun onConnectClick() {
            if (viewModel.routeConfig.value != null) {
                if (vpnConnected){
                    Utils.stopVService(this@HomeActivity)
                    return
                }

                val preferences = getDefaultDPreference()
                val selectedMode = PreferenceStore.getString(preferences.context, preferences.name, "pref_mode", "VPN")
                if (selectedMode != "VPN"){
                    startVpnConnection()
                    return
                }

                // A missing "auto_time" setting reads as 0, which counts as manual time and blocks
                // connecting until the user turns it on through openDateSettings.
                val autoTime = Settings.Global.getInt(VpnApplication.context.contentResolver, "auto_time", 0) == 1
                if (!autoTime) {
                    viewDataBinding.autoSysTimeDialogView.noticeDialogView.visibility = View.VISIBLE
                    DialogUtils.showNoCancelDialog(this@HomeActivity,viewDataBinding.autoSysTimeDialogView.noticeDialogView)
                    return
                } else {
                    if (viewModel.isServiceValid()) {
                        val intent = VpnService.prepare(this@HomeActivity)
                        if (intent != null) {
                            startActivityForResult(intent, REQUEST_CODE_VPN_PREPARE)
                        } else {
                            // The start time is recorded only on this path. onResume compares it
                            // with timeoutOffset to rebuild the progress display.
                            Prefs.setStartVpnConnectionTime()
                            startVpnConnection()
                        }
                    } else {
                        ToastKit.showToast(this@HomeActivity,getString(R.string.toast_service_invalid))
                        return
                    }
                }
            } else {
                ToastKit.showToast(this@HomeActivity,getString(R.string.toast_no_route))
                return
            }
        }

        // Closing this dialog also finishes the activity, so the user cannot stay on the home
        // screen afterwards.
        override fun dismissMainlandDialog() {
            findViewById<View>(R.id.notSupportMainlandDialogView).visibility = View.GONE
            DialogUtils.dismissDialog()
            this@HomeActivity.finish()
        }

        override fun openDateSettings() {
            startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
            viewDataBinding.autoSysTimeDialogView.noticeDialogView.visibility = View.GONE
            DialogUtils.dismissDialog()
        }

        // Ignored while VpnConnectionView is mid-connect, so the route cannot change during a
        // connection attempt. routeListOpen makes the next onResume skip its connection-state
        // refresh once.
        override fun onRouteClick() {
            val vpnConnectionView = findViewById<VpnConnectionView>(R.id.vpnConnectionV)
            if (vpnConnectionView.processing){
                return
            }
            routeListOpen = true
            ApplicationModel.onRouteListOpened()
            startActivityForResult(Intent(this@HomeActivity,RouteListActivity::class.java), REQUEST_CODE_ROUTE_LIST)
        }

        // Only the first ad in the list is used. A URL that fails isUrl, or an ad marked disabled,
        // is ignored. The inner and outer flags are checked separately, so each flag that is set
        // opens its own target.
        override fun onAdsClick() {
            val bean = viewModel.homePageAds?:return
            val adsList = bean.list
            adsList?:return
            if (adsList.isEmpty()){
                return
            }
            val adsInfo = adsList[0]
            val adsUrl = adsInfo.adsUrl
            val adsTitle = adsInfo.title
            if (Kits.PatternMatcher.isUrl(adsUrl)){
                if (adsInfo.isOpenDisabled()){
                    return
                }

                if (adsInfo.isOpenByInnerWebView()){
                    startWebViewActivity(this@HomeActivity, adsTitle, adsUrl)
                }

                if (adsInfo.isOpenByOuterWebView()){
                    Kits.launchSystemBrowser(this@HomeActivity,adsUrl)
                }
            }
        }

        override fun clearSearch() {
            viewModel.searchText.value = ""
        }

        override fun onLogoutClick() {
            DialogUtils.dismissDialog()
            viewModel.hideDialog()
        }

        // A forced update cannot be dismissed here; the dialog stays up.
        override fun onUpdateCancel() {
            val updateInfo = viewModel.versionUpdateInfo.value?:return
            if (updateInfo.forceUpdate()){
                return
            }
            DialogUtils.dismissDialog()
            viewModel.hideDialog()
        }

        // The browser opens in both cases. For a forced update the dialog is not dismissed, so it
        // is still showing when the user returns.
        override fun onUpdateConfirm() {
            val updateInfo = viewModel.versionUpdateInfo.value?:return
            val appUrl = updateInfo.appUrl
            appUrl?:return
            if (!viewModel.versionUpdateInfo.value?.forceUpdate()!!){
                DialogUtils.dismissDialog()
                viewModel.hideDialog()
            }
            Kits.launchSystemBrowser(this@HomeActivity,appUrl)
        }

        override fun onBackClick() {
            onBackPressed()
        }

        // The language code is read from the tapped RadioButton's contentDescription, so each
        // button's description must hold a value in the same form Prefs stores. Picking the
        // current language only closes the panel.
        override fun onLanguageSelected(view: View) {
            findViewById<LinearLayout>(R.id.switchlanguageRL).visibility = View.GONE
            DialogUtils.dismissDialog()

            val language = (view as RadioButton).contentDescription.toString()
            val currentLanguage = Prefs.getLanguage()
            if (TextUtils.equals(language,currentLanguage)){
                return
            }

            //Android O 以下需要手动更新资源的语言
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Logger.d("language changelanguage $language")
                // Simplified Chinese is the default; it switches to English only when the code
                // equals LanguageType.ENGLISH.language. An empty code leaves the configuration
                // untouched.
                if (!TextUtils.isEmpty(language)) {
                    val resource = resources
                    val config = resource.configuration
                    var locale = Locale.SIMPLIFIED_CHINESE
                    if (language.equals(LanguageType.CHINESE.language)) {
                        locale = Locale.SIMPLIFIED_CHINESE
                    }
                    if (language.equals(LanguageType.ENGLISH.language)) {
                        locale = Locale.ENGLISH
                    }

                    config.setLocale(locale)
                    resource.updateConfiguration(config, resource.displayMetrics)
                }
            }
            Prefs.setLanguage(language)
            // The language is saved first so that attachBaseContext in the new instance picks it
            // up. API 23 and lower restart through SplashActivity with a cleared task, and newer
            // versions use recreate().
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                val intent = Intent(this@HomeActivity, SplashActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            } else {
                recreate()
            }
            // finish() and recreate() only schedule work, so this still runs within the same call.
            ApplicationModel.onLanguageChanged()
        }
    }


    /**
     * These flags live in the companion, so they survive the activity being recreated, for example
     * by a language change. The request codes tell results apart in onActivityResult.
     */
    companion object{

        const val REQUEST_CODE_VPN_PREPARE = 0
        const val REQUEST_CODE_SCAN = 1
        const val REQUEST_CODE_ROUTE_LIST = 4
        /**
         * Set once VPN consent is granted. While it is set, onResume does not reset the view to
         * idle when the service is not yet running.
         */
        var vpnPermissionGranted : Boolean = false
        /**
         * Set by onRouteClick and cleared by the next onResume, which then skips its state refresh
         * once.
         */
        var routeListOpen = false

        fun start(context: Context, toWhichPage: String = "") {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //按当前语言加载提示文案
        VpnApplication.languageContext = this
        LanguageUtil.initResourceLanguage(this)

        //设置ActionBarDrawerToggle代理
        title = ""
        // The toggle ties the drawer to the fake toolbar. syncState matches the indicator to the
        // drawer's current open or closed state.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val actionBarDrawerToggle = ActionBarDrawerToggle(this, drawerLayout, findViewById<Toolbar>(R.id.fakeToolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()

        val header = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The positions given here must match the cases in onNavClick.
        header.findViewById<RelativeLayout>(R.id.userRL).setOnClickListener { onNavClick(0) }
        header.findViewById<RelativeLayout>(R.id.feedbackRL).setOnClickListener { onNavClick(1) }
        header.findViewById<RelativeLayout>(R.id.shareRL).setOnClickListener { onNavClick(2) }
        header.findViewById<RelativeLayout>(R.id.helperRL).setOnClickListener { onNavClick(3) }
        header.findViewById<RelativeLayout>(R.id.subscriptionRL).setOnClickListener { onNavClick(4) }
        header.findViewById<RelativeLayout>(R.id.descriptionRL).setOnClickListener { onNavClick(5) }
        header.findViewById<TextView>(R.id.switchLanguageTV).setOnClickListener { onNavClick(6) }

        findViewById<VpnConnectionView>(R.id.vpnConnectionV).setPresenter(presenter)
        viewModel.loadData()
        ApplicationModel.vpnStateEvent.observe(this@HomeActivity, VpnStateObserver(this))
        ApplicationModel.regionEvent.observe(this@HomeActivity, RegionObserver(this))
        ApplicationModel.timeSettingEvent.observe(this@HomeActivity, TimeSettingObserver(this))

        viewModel.accountState.observe(this@HomeActivity, AccountStateObserver(this))

        viewModel.versionUpdateInfo.observe(this@HomeActivity, VersionUpdateObserver(this))

        // Starts out not connected; the real state comes later from the receiver's broadcasts and
        // from onResume.
        vpnConnected = false

        val connectionReceiver = ConnectionReceiver(this@HomeActivity)
        statusReceiver = connectionReceiver
        // RECEIVER_NOT_EXPORTED stops other apps from delivering to this receiver. It is
        // registered before the register-client broadcast below so that the service's replies are
        // not missed.
        registerReceiver(connectionReceiver, IntentFilter("com.v2ray.ang.action.activity"), Context.RECEIVER_NOT_EXPORTED)
        //通知服务端注册当前界面
        try {
            // The explicit package limits delivery to this app's own components. The "key" extra
            // carries the same message codes that ConnectionReceiver reads.
            val intent = Intent()
            intent.action = "com.v2ray.ang.action.service"
            intent.`package` = "com.cyreza.vpn"
            intent.putExtra("key", V2RayVpnService.MSG_REGISTER_CLIENT)
            intent.putExtra("content", "")
            sendBroadcast(intent)
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Ties the billing client's lifecycle to this activity.
        lifecycle.addObserver(BillingClientLifecycle.getInstance(this))
    }

    private fun onNavClick(position: Int) {
        // The drawer closes first. Position 0 opens the account page for a logged-in user and
        // sign-in otherwise. Position 1 opens mail only once shareInfo is loaded. Position 6 shows
        // the language panel, which onLanguageSelected later hides.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        when (position) {
            0 -> if (Prefs.getUserInfo().isUserLogin()) startActivity(Intent(this, UserAccountActivity::class.java)) else UserSignInUpActivity.start(this, true)
            1 -> ApplicationModel.shareInfo?.let { Kits.launchSystemMail(this, it.mailAddress, "") }
            2 -> ShareActivity.start(this)
            3 -> startActivity(Intent(this, AboutActivity::class.java))
            4 -> startActivity(Intent(this, BillingSubscribeActivity::class.java))
            5 -> startActivity(Intent(this, PlusRouteIntroductionActivity::class.java))
            6 -> findViewById<View>(R.id.switchlanguageRL).visibility = View.VISIBLE
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        val language = Prefs.getLanguage()
        // Wraps the base context with the stored language, so resources resolve in that language
        // before onCreate runs.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase!!, language!!))
    }

    override fun onResume() {
        super.onResume()
        refreshUserHeader()
        // When returning from the route list this refresh is skipped once; onActivityResult
        // handles the reconnect instead, and it runs before onResume.
        if (routeListOpen){
            routeListOpen = false
            return
        }
        //未连接
        if (!V2RayVpnService.isRunning){
            vpnConnected = false
            // When the service is not running and consent has not been granted, the view goes back
            // to idle.
            if (!vpnPermissionGranted){
                findViewById<VpnConnectionView>(R.id.vpnConnectionV)?.updateConnectionState(0)
            }
        }else{
            //已连接
            vpnConnected = true
            val vpnConnectionView: VpnConnectionView? = findViewById(R.id.vpnConnectionV)
            // Rebuilds progress from the elapsed time unless the user has clicked the view. For
            // example, with a timeoutOffset of 3000, 5000 ms elapsed shows the full connected
            // display, while 1200 ms sets progress to 1200 and resumes slow progress.
            if (vpnConnectionView != null && !VpnConnectionView.userClicked){
                val startVpnConnectionTime = Prefs.getStartVpnConnectionTime()
                val nowTime = System.currentTimeMillis()
                val pastTime = nowTime - startVpnConnectionTime
                if (pastTime >= vpnConnectionView.timeoutOffset) {
                    vpnConnectionView.connected = true

                    vpnConnectionView.userActionHint.text =
                        vpnConnectionView.context.getString(R.string.vpn_tap_hint_disconnect)
                    vpnConnectionView.progressBar.progress =
                        vpnConnectionView.maxProgress.toInt()
                    vpnConnectionView.connectStatusHint.visibility =
                        android.view.View.INVISIBLE
                    vpnConnectionView.statusImage.setImageResource(R.drawable.conn_success)
                    Logger.d("vpn progress resumeConnectionStatus make full past time $pastTime ")
                } else {
                    vpnConnectionView.stopTimer("resume")
                    vpnConnectionView.progressBar.progress = pastTime.toInt()
                    vpnConnectionView.startSlowProgress()
                    Logger.d("vpn progress resumeConnectionStatus slowProgress past time $pastTime")
                }
            }
        }
        Logger.d("onMyResume()==================== time ${System.currentTimeMillis()}")
    }


    override fun setImmersiveMode() {
        // Two ImmersionBar chains. The first marks the toolbar as the title bar with a white
        // status bar, and the second switches the status and navigation bar icons to dark.
        val titleBar = ImmersionBar.with(this)
        titleBar.titleBar(R.id.toolbar)
        titleBar.statusBarColorInt(Color.WHITE)
        titleBar.init()

        val darkBar = ImmersionBar.with(this)
        darkBar.statusBarDarkFont(true, 0.2f)
        darkBar.navigationBarDarkIcon(true, 0.2f)
        darkBar.init()
    }


    override fun createViewModel(): BaseViewModel = SignInUpViewModel()

    override fun getLayoutId(): Int = R.layout.base_home

    override fun getBindingPresenterId(): Int = BR.presenter

    override fun getBindingViewModelId(): Int = BR.viewModel

    override fun provideViewModelClass(): Class<SignInUpViewModel> = SignInUpViewModel::class.java

    override fun createPresenter(): BasePresenter {
        return presenter
    }

    override fun getPageContentView(): Int = R.id.dataPageContainer

    /**
     * With the drawer open, back closes the drawer instead of leaving the screen.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Unregisters the receiver, which stops status broadcasts once the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        statusReceiver?.let {
            unregisterReceiver(it)
            statusReceiver = null
        }
    }

    /**
     * The back key moves the whole task to the background instead of finishing, so this screen and
     * its receiver stay alive. Returning true stops the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Retrying reloads the page data through the view model.
     */
    override fun onPageRetryBtnClicked() {
        super.onPageRetryBtnClicked()
        viewModel.loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // After a route is picked, progress is reset if connected, and onConnectClick fires
            // after 500 ms. If vpnConnected is still set at that moment, that call stops the
            // service rather than starting it.
            REQUEST_CODE_ROUTE_LIST ->{
                if (resultCode == Activity.RESULT_OK){
                    if (vpnConnected){
                        findViewById<VpnConnectionView>(R.id.vpnConnectionV).resetProgress()
                    }

                    viewModel.getSelectedRoute()

                    findViewById<VpnConnectionView>(R.id.vpnConnectionV).postDelayed(Runnable {
                        presenter.onConnectClick()
                    },500)
                }
            }
            // The scanned text is imported in the chain wrapped by RxUtil.SCHEDULER. Its
            // disposable is added to the view model so it is disposed together with it.
            REQUEST_CODE_SCAN -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                val scanResult = data?.getStringExtra("SCAN_RESULT")
                viewModel.addDisposable(RxUtil.SCHEDULER(Observable.just(0))
                    .map(ScanResultImporter(scanResult, ""))
                    .subscribe(ScanResultConsumer(this)))
            }
            // Consent granted: the flag is set for onResume and the connection starts. A cancelled
            // prompt does nothing.
            REQUEST_CODE_VPN_PREPARE -> {
                if (resultCode == Activity.RESULT_OK) {
                    vpnPermissionGranted = true
                    startVpnConnection()
                }
            }
        }
    }

    /**
     * Returns early with no user info. A logged-out user whose selected route is connected and not
     * basic gets onConnectClick, which stops the service when vpnConnected is set. The drawer
     * header is then filled from Prefs.
     */
    fun refreshUserHeader(){
        if (Prefs.getUserInfo() == null){
            return
        }
        val userInfo = Prefs.getUserInfo()
        if (!userInfo.isUserLogin()){
            val routeBean = viewModel.getSelectedRoute()
            if (routeBean != null && routeBean.isConnected && !routeBean.isRouteTypeBasic()){
                presenter.onConnectClick()
            }
        }
        val header = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val userName = header.findViewById<TextView>(R.id.userNameTV)

        val subscriptionExpireTime = header.findViewById<TextView>(R.id.subscriptionExpireTimeTV)

        val userIcon = header.findViewById<ImageView>(R.id.userIconIV)

        userName.text = Prefs.getUserInfo().getUserName()
        subscriptionExpireTime.text = Prefs.getUserInfo().getUserLevelName()
        userIcon.visibility = if (Prefs.getUserInfo().isUserPlusLevel()) View.VISIBLE else View.GONE
    }

    fun startVpnConnection(){

        // A route that has not passed the speed test shows failure state 2 and never reaches the
        // service.
        if (!viewModel.isServiceValid()){
            ToastKit.showToast(this@HomeActivity,getString(R.string.toast_service_invalid))
            return
        }
        if (AngConfigManager.angConfig.index < 0) return

        val selectedRouteBean = viewModel.getSelectedRoute()?:return
        val passedSpeedTest = selectedRouteBean.isRouteThroughSpeedTest()
        if (!passedSpeedTest){
            findViewById<VpnConnectionView>(R.id.vpnConnectionV).updateConnectionState(2)
            return
        }

        val currentSelectedIndex = findSelectedVmessIndex()
        try {
            // The range check keeps the index inside the vmess list. A -1 from
            // findSelectedVmessIndex leaves the previous index in place. Otherwise the whole
            // config is saved as JSON under "ang_config".
            if (currentSelectedIndex >=0 && currentSelectedIndex <= AngConfigManager.angConfig.vmess.size -1){
                AngConfigManager.angConfig.index = currentSelectedIndex
                //保存当前选中的配置
                try {
                    val json = Gson().toJson(AngConfigManager.angConfig)
                    val preferences = AngConfigManager.preferences()
                    PreferenceStore.putString(preferences.context, preferences.name, "ang_config", json)
                }catch (ex : Exception){
                    ex.printStackTrace()
                }
            }
        }catch (ex : Exception){
            ex.printStackTrace()
        }

        val vpnConnect =  findViewById<VpnConnectionView>(R.id.vpnConnectionV)
        if (AngConfigManager.angConfig.index < 0) {
            ToastKit.showToast(vpnConnect.context, "no vpn location to connect")
            Logger.d("\u914d\u7f6e\u4fe1\u606f \u6ca1\u6709\u53ef\u7528\u7684\u914d\u7f6e\u4fe1\u606f")
        } else if (!vpnConnect.processing) {
            vpnConnect.processing = true
            vpnConnect.userActionHint.text = vpnConnect.context.getString(R.string.vpn_tap_hint_connecting)
            vpnConnect.connectStatusHint.visibility = View.INVISIBLE
            vpnConnect.statusImage.setImageResource(R.drawable.conn_success)
            vpnConnect.animationView.playAnimation()
            if (!vpnConnect.connected) {
                // Ticks every progressInterval ms on the main thread until
                // ConnectingProgressPredicate says stop. The disposable is stored on the view so
                // it can cancel it later.
                vpnConnect.progressDisposable = Observable.interval(0L, vpnConnect.progressInterval, TimeUnit.MILLISECONDS)
                    .takeUntil(ConnectingProgressPredicate(vpnConnect))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ConnectingProgressConsumer(vpnConnect))
            }
        }

        // The service is started even when the view was already processing.
        Utils.startVService(this)
    }

    /**
     * Finds the first selected route and returns the index of the first vmess whose address
     * appears in that route's domain (case-sensitive). With no match it returns the route's own
     * position. It returns 0 when no route is selected and -1 for an empty or null route list.
     * Example: in routes [A, B] with B selected and no matching address, the result is 1.
     */
    private fun findSelectedVmessIndex(): Int {
        val routeList = ApplicationModel.routeList
        if (routeList == null || routeList.isEmpty()){
            return -1
        }
        var currentIndex = 0
        routeList.forEach {routeBean ->
            if (routeBean?.isSelectedObserve?.get() == true){
                Logger.d("GoLog selected route ${routeBean.name} domain = ${routeBean.domain} index = $currentIndex")
                val vmess = AngConfigManager.angConfig.vmess
                if (vmess != null && vmess.isNotEmpty()){
                    var index = 0
                    vmess.forEach { vmessBean ->
                        val domain = vmessBean.address
                        if (routeBean.domain.contains(domain, false)){
                            return index
                        }
                        index++
                    }
                }
                return currentIndex
            }
            currentIndex ++
        }
        return 0
    }
}
