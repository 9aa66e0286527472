/*
 * Startup screen that decides when to hand control to the Flutter UI. On create it finishes at
 * once unless it is the task root. Otherwise it schedules a Flutter engine warm-up for the main
 * looper's first idle moment, asks the view model for the public IP and a splash ad, and builds a
 * 3-unit countdown. When the IP arrives, a domain test runs: success launches a Flutter activity
 * on the cached engine, and failure shows a toast and ends the process 2 seconds later. The
 * adsOpened flag ties ad clicks, onResume and openHomeActivity together, so navigation waits until
 * the user returns from an opened ad.
 */
package com.cyreza.vpn.ui.home.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView

import androidx.collection.ArrayMap
import com.cyreza.jetpack.common.utils.Kits
import com.cyreza.jetpack.common.utils.RxCountDown
import com.cyreza.jetpack.common.utils.ToastKit
import com.cyreza.jetpack.mvvm.presenter.BasePresenter
import com.cyreza.vpn.BR
import com.cyreza.vpn.FireBaseManager
import com.cyreza.vpn.GoogleAdsAnalysisManager
import com.cyreza.vpn.R
import com.cyreza.vpn.VpnApplication
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.databinding.ActivitySplashBinding
import com.cyreza.vpn.flutter.FlutterCallback
import com.cyreza.vpn.flutter.FlutterSendDataUtil
import com.cyreza.vpn.flutter.MyFlutterActivity
import com.cyreza.vpn.flutter.NativeRouter
import com.cyreza.vpn.ui.home.MultiLanguageBindingViewModelActivity
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig
import com.orhanobut.logger.Logger

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

import kotlin.system.exitProcess

class SplashActivity : MultiLanguageBindingViewModelActivity<ActivitySplashBinding, SplashViewModel>() {
    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }

    /**
     * Set when an ad link is launched. While it is true, openHomeActivity does nothing; onResume
     * clears it and navigates once the user comes back.
     */
    private var adsOpened = false

    override fun provideViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun createViewModel(): SplashViewModel {
        return SplashViewModel()
    }

    /**
     * Assigned near the end of onCreate. A call to onSkipClick before that assignment, or on an
     * instance that finished early because it was not the task root, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rxCountDown: RxCountDown



    override fun createPresenter(): SplashPresenter {
        return presenter
    }

    /**
     * Exposed to the layout through getBindingPresenterId; createPresenter returns this same
     * instance.
     */
    val presenter = object : SplashPresenter {
        override fun onSkipClick() {
            rxCountDown.stop()
            openHomeActivity()
        }

        override fun onAdsClick() {
            // Returns silently when onDisplaySplashAds chose no ad.
            val splashAdsInfo = viewModel.splashAdsInfo ?: return
            val adsUrl = splashAdsInfo.adsUrl
            val adsTitle = splashAdsInfo.title
            if (Kits.PatternMatcher.isUrl(adsUrl)) {
                if (splashAdsInfo.isOpenDisabled()) {
                } else {
                    adsOpened = true
                    if (splashAdsInfo.isOpenByInnerWebView()) {
                        WebViewActivityKt.open(this@SplashActivity, adsTitle, adsUrl)
                    }
                    if (splashAdsInfo.isOpenByOuterWebView()) {
                        Kits.launchSystemBrowser(this@SplashActivity, adsUrl)
                    }
                }
            }
        }

        override fun onTestClick() {
        }

        override fun onBackClick() {
        }
    }

    /**
     * Skipped while an ad is open, so the later onResume performs it. Otherwise it routes to
     * "ClickHomePage" through NativeRouter with an empty parameter map and finishes the splash.
     */
    private fun openHomeActivity() {
        if (!adsOpened) {
            NativeRouter.openPageByUrl(this@SplashActivity, "ClickHomePage", HashMap())
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A relaunch into a task that already exists closes immediately instead of repeating
        // startup.
        if (!this.isTaskRoot) {
            finish()
            return
        }

        // Runs once the main message queue has no pending messages. Returning false removes the
        // handler, so each activity instance creates the engine only once.
        Looper.myQueue().addIdleHandler {
            initFlutterEngine()
            false
        }
        VpnApplication.languageContext = this
        // observeData drives the rest of startup from the IP result that initContentData requests.
        observeData()

        viewModel.initContentData()
        viewModel.onDisplaySplashAds()
        FireBaseManager.handleDynamicLinks(intent) {
        }
        GoogleAdsAnalysisManager.getInstance().checkInstallReferrer(this)
        // On completion it navigates only when MultiDomainConfig reports a valid domain, so a
        // failed domain test leaves the exit path in observeData in control.
        rxCountDown = RxCountDown(3, object : RxCountDown.CountDownListener {
            override fun onStart(time: Int) {
            }

            override fun onDown(time: Int) {
            }

            override fun onComplete() {
                if (MultiDomainConfig.isValidDomainAvailable()) {
                    openHomeActivity()
                }
            }
        })
    }

    /**
     * Clearing the flag first lets openHomeActivity's guard pass, so a return from an opened ad
     * navigates once.
     */
    override fun onResume() {
        super.onResume()
        if (adsOpened) {
            adsOpened = false
            openHomeActivity()
        }
    }

    private fun observeData() {
        viewModel.realIpLd.observe(this) {
            // An empty string is the view model's signal that every IP checker failed, and the
            // splash then closes.
            if (TextUtils.isEmpty(it)) {
                ToastKit.showToast(this@SplashActivity, "Failed to obtain IP address")
                finish()
                return@observe
            }

            // The callback thread is not fixed here, so both branches switch to the UI thread
            // before touching views or starting activities.
            MultiDomainConfig.startDomainTest { success, msg ->
                Logger.d("openFlutterLaunchFragment result = ${success}")
                if (success) {
                    runOnUiThread {
                        ApplicationModel.initContentData()
                        startFlutterActivity()
                    }
                } else {
                    runOnUiThread {
                        ToastKit.showToast(this@SplashActivity, "no valid domain available")
                        // The delay is posted on an existing view so the toast stays visible for
                        // 2000 ms before the process exits with status 0.
                        findViewById<ImageView>(R.id.splashAdsIV).postDelayed({
                            exitProcess(0)
                        }, 2000)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int  = R.layout.activity_splash

    override fun setImmersiveMode() {
    }

    override fun getBindingPresenterId(): Int = BR.presenter

    override fun getBindingViewModelId(): Int = BR.viewModel

    override fun getPageContentView(): Int = R.id.dataPageContainer

    interface SplashPresenter : BasePresenter {
        fun onSkipClick()
        fun onAdsClick()
        fun onTestClick()
    }
    /**
     * Key shared by initFlutterEngine, startFlutterActivity and showFlutterFragment. Both
     * consumers expect FlutterEngineCache to hold an engine under it, which happens only after the
     * idle handler has run.
     */
    private val FLUTTER_ENGINE_ID = "my_engine_id"

    private fun initFlutterEngine() {
        // 直接创建引擎实例
        val engine = FlutterEngine(this)
        FlutterCallback().onStart(engine)
        // 立即预热其核心组件
        engine.navigationChannel.setInitialRoute("Launch")
        // The initial route is set before the Dart entrypoint executes, because Flutter reads the
        // route when Dart starts.
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        FlutterEngineCache.getInstance().put(FLUTTER_ENGINE_ID, engine)
    }

    /**
     * Before starting MyFlutterActivity on the cached engine, it sends Flutter the address from
     * Kits.NetWork.getIPAddress under "getIp". That address comes from a different source than the
     * checker result in the view model.
     */
    fun startFlutterActivity() {
        val intent = FlutterActivity
            .CachedEngineIntentBuilder(
                MyFlutterActivity::class.java,
                FLUTTER_ENGINE_ID
            ).build(this)

        val map = ArrayMap<String, Any>()
        map["ip"] = Kits.NetWork.getIPAddress(VpnApplication.context)
        FlutterSendDataUtil.sendCommonData("getIp", map)
        startActivity(intent)
    }

    private fun showFlutterFragment() {
        // Attaches only when no fragment exists, so repeated calls do not stack fragments.
        // commitAllowingStateLoss also permits a commit after the state has been saved.
        if (supportFragmentManager.fragments.size > 0) {
            return
        }
        val fragment = FlutterFragment.withCachedEngine(FLUTTER_ENGINE_ID)
            .build<FlutterFragment>()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, fragment)
            commitAllowingStateLoss()
        }
    }

}
