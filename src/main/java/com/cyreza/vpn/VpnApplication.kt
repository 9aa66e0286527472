/*
 * Application subclass that sets up process-wide services at startup. The constructor's init block
 * registers default pull-to-refresh header and footer factories, and then onCreate runs the setup
 * steps in a fixed order. The static context is assigned first because later steps, such as the
 * Prefs setup, read it. The version check runs before analytics, billing, ads and Prefs are set
 * up. The advertising id lookup is handed to a background thread last, so onCreate returns without
 * waiting for it.
 */
package com.cyreza.vpn

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.cyreza.dpreference.DPreference
import com.cyreza.jetpack.BaseApplication
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.ui.home.billing.util.BillingClientLifecycle
import com.cyreza.vpn.ui.vpn.util.AngConfigManager
import com.cyreza.vpn.utils.AdvertisingIdClient
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

class VpnApplication : BaseApplication() {
    companion object {
        private var appOpenManager: AppOpenManager? = null
        /**
         * Assigned in onCreate, so reading it any earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        lateinit var languageContext: Context
        const val PREF_LAST_VERSION = "pref_last_version"
        var firebaseAnalytics: FirebaseAnalytics? = null
    }

    /**
     * True when the stored version code differs from the running build's, which covers both a
     * fresh install (stored default 0) and any version change. It is settled by initVpnConfig
     * during onCreate.
     */
    var firstRun = false
        private set

    /**
     * Built lazily, so this preference store is only opened the first time some caller reads it.
     */
    val defaultDPreference by lazy {
        DPreference(this, packageName + "_preferences")
    }
    var curIndex = -1
    override fun onCreate() {
        super.onCreate()
        // Must precede initPrefs, which is handed this static context.
        context = this
        initVpnConfig()
        initSensorAnalytics()
        initPrefs(context)
        LanguageUtil.setDefaultLanguage()
        BillingClientLifecycle.getInstance(this)
        initFireBase()
        AppOpenManager.init(this)
        initAdid()
    }

    private fun initFireBase() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        MobileAds.initialize(this) { }
    }

    private fun initVpnConfig() {

        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val lastRunVersionCode = defaultSharedPreferences.getInt(PREF_LAST_VERSION, 0)
        val currentVersionCode = BuildConfig.VERSION_CODE
        // Example: on a fresh install the stored value reads 0 and VERSION_CODE 12 gives true, and
        // 12 is written back. The next launch then reads 12 and gets false.
        firstRun = lastRunVersionCode != currentVersionCode
        if (firstRun) {
            //你可以在这里执行只在第一次启动时需要运行的代码
            defaultSharedPreferences.edit().putInt(PREF_LAST_VERSION, currentVersionCode).apply()
        }

        AngConfigManager.inject(this)
    }

    private fun initPrefs(context: Context) {
        Prefs.setContext(context)
        Prefs.setLaunchTimes()
    }

    private fun initSensorAnalytics() {
        val saConfigOptions = SAConfigOptions("https://analytics.example/sa?project=YOUR_PROJECT")
        saConfigOptions.setAutoTrackEventType(15)
        saConfigOptions.enableVisualizedAutoTrack(true)
        saConfigOptions.enableJavaScriptBridge(false)
        // The SDK is started before the two helpers below, since both go through
        // SensorsDataAPI.sharedInstance().
        SensorsDataAPI.startWithConfigOptions(this, saConfigOptions)
        setSensorAnalyticsShareProperty()
        trackAppInstall()
    }

    private fun initAdid() {
        val executor = Executors.newSingleThreadExecutor()
        //在子线程中进行 Advertising Id 的获取
        executor.execute {
            try {
                val googleAdId = AdvertisingIdClient.getGoogleAdId(applicationContext)
                Log.d("LaunchData", "adid:$googleAdId")
                // On any exception this store step is skipped and the error is only logged.
                Prefs.setAdId(googleAdId)
            } catch (e: Exception) {
                Log.d("LaunchData", "adid-Exception:${e.message}")
                e.printStackTrace()
            }
        }
        // The thread ends once the lookup has run.
        executor.shutdown()
    }

    private fun setSensorAnalyticsShareProperty() {
        try {
            val superProperties = JSONObject()
            superProperties.put("platform_type", "Android")
            superProperties.put("app_id", "YOUR_APP_ID")
            // The SDK adds super properties to every event tracked after this call.
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun trackAppInstall() {
        try {
            //调用 trackAppInstall 接口，设置 App 下载渠道
            val installProperties = JSONObject()
            installProperties.put("DownloadChannel", "google play")
            Logger.d("DownloadChannel = google play")
            SensorsDataAPI.sharedInstance().trackAppInstall(installProperties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs at construction, before onCreate, so the global refresh header and footer factories are
     * registered before any SmartRefreshLayout is inflated.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
            val classicsHeader = ClassicsHeader(context)
            classicsHeader.setEnableLastTime(false)
            return@setDefaultRefreshHeaderCreator classicsHeader;
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            val classicsFooter = ClassicsFooter(context)
            classicsFooter.setDrawableSize(20f)
            return@setDefaultRefreshFooterCreator classicsFooter
        }
    }
}
