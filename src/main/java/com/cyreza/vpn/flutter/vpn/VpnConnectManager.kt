/*
 * Connects a Flutter screen to the V2Ray VPN service and reports the link state back to Flutter.
 * Flutter supplies routes through setRouteList and drives connection through connectVpn and
 * disconnectVpn. The manager selects a route, asks for VPN consent when in VPN mode, and starts or
 * stops the service through Utils. Results come back as broadcasts to a receiver registered in
 * onCreate, which updates isRunning and routeBean.isConnected and pushes a status string through
 * updateFlutterUI. onCreate must run first, because every path that uses the lateinit activity
 * depends on it.
 */
package com.cyreza.vpn.flutter.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import androidx.collection.ArrayMap
import com.cyreza.jetpack.common.utils.ToastKit
import com.cyreza.jetpack.dialogs.DialogUtils
import com.cyreza.jetpack.mvvm.presenter.BasePresenter
import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.CampainTestManager
import com.cyreza.vpn.LanguageUtil
import com.cyreza.vpn.R
import com.cyreza.vpn.data.bean.RouteBean
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.flutter.FlutterSendDataUtil
import com.cyreza.vpn.flutter.MyFlutterActivity
import com.cyreza.vpn.ui.vpn.extension.getDefaultDPreference
import com.cyreza.vpn.ui.vpn.service.V2RayVpnService
import com.cyreza.vpn.ui.vpn.ui.ScannerActivity
import com.cyreza.vpn.ui.vpn.util.AngConfigManager
import com.cyreza.vpn.ui.vpn.util.MessageUtil
import com.cyreza.vpn.ui.vpn.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import io.flutter.embedding.android.FlutterActivity
import java.lang.ref.SoftReference

class VpnConnectManager {
    interface HomePresenter : BasePresenter {
        fun onStartConnectionClick()

        fun onNotSupportMainlandClick()

        fun onSwitchLanguageClick(view: View)

        fun onMenuClick()
    }

    companion object {
        val REQUEST_ROUTE_LIST_RESULT = 4

        /**
         * These four strings are the only values sent to Flutter as "status"; each receiver branch
         * and each start path picks one of them.
         */
        val CONNECT_FAILED = "failcontented"
        val CONNECT_SUCCEED = "connected"
        val CONNECT_DIS  = "disconnected"
        val CONNECT_DEFAULT = "connecteddefault"

        /**
         * Consumed once: when it is true, the next onResume clears it and skips the state sync
         * entirely.
         */
        var isStartedActivity = false
        /**
         * While true, onResume leaves the Flutter status alone even when the service is stopped.
         */
        var isFirstTimeConnect = false
        var instance: VpnConnectManager = VpnConnectManager()

        /**
         * Wraps the status in a single-entry map under "status" and sends it on the "statusVpn"
         * channel.
         */
        fun updateFlutterUI(status: String) {
            val params = ArrayMap<String, Any>().apply {
                put("status", status)
            }
            FlutterSendDataUtil.sendCommonData("statusVpn", params)
        }
    }

    /**
     * Local view of the service state. It blocks a second start in onStartConnectionClick and
     * turns disconnectVpn into a no-op when false.
     */
    var isRunning = false
    /**
     * Keeps repeated onCreate calls from registering a second receiver; only onDestroy for the
     * same activity resets it.
     */
    private var isCreate = false
    var routeBean = RouteBean()
    lateinit var activity: FlutterActivity

    private var mMsgReceive: BroadcastReceiver? = null

    fun isFirstTimeConnect(isFirst: Boolean) {
        isFirstTimeConnect = isFirst
    }

    val presenter = object : HomePresenter {
        // Pref mode defaults to "VPN". VpnService.prepare returns null once consent is already
        // granted, so the start time is recorded and the service starts at once. Otherwise the
        // system consent screen opens, and the start is left to the activity's result for
        // REQUEST_CODE_VPN_PREPARE. Non-VPN modes need no consent and record no start time.
        override fun onStartConnectionClick() {
            if (isRunning) {
                return
            }
            activity.let {
                if (it.getDefaultDPreference().getPrefString("pref_mode", "VPN") == "VPN") {
                    val intent = VpnService.prepare(it)
                    if (intent == null) {
                        Prefs.setStartVpnConnectionTime()
                        startV2Ray()
                    } else {
                        it.startActivityForResult(intent, MyFlutterActivity.REQUEST_CODE_VPN_PREPARE)
                    }
                } else {
                    startV2Ray()
                }
            }
        }

        override fun onNotSupportMainlandClick() {
        }

        override fun onSwitchLanguageClick(view: View) {
            DialogUtils.dismissDialog()
            // The ISO code is carried in the button's contentDescription; any view that is not a
            // RadioButton throws here.
            val isoLanguage = (view as RadioButton).contentDescription.toString()
            //如果跟之前设置的一样就不用管，直接忽略
            if (TextUtils.equals(isoLanguage, Prefs.getLanguage())) {
                return
            }
            LanguageUtil.changeLanguage(activity, isoLanguage)
        }

        override fun onMenuClick() {
        }

        override fun onBackClick() {

        }
    }

    fun createPresenter(): HomePresenter {
        return presenter
    }

    fun onCreate(activity: FlutterActivity) {
        if (isCreate) {
            return
        }
        isCreate = true
        this.activity = activity
        LanguageUtil.initResourceLanguage(activity)
        isRunning = false
        mMsgReceive = ReceiveMessageHandler(this)
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver; only the
        // matching action reaches onReceive.
        activity.registerReceiver(mMsgReceive, IntentFilter("com.v2ray.ang.action.activity"), Context.RECEIVER_NOT_EXPORTED)

        // Sent after the receiver is registered, so any state broadcast the service sends in reply
        // already has a listener.
        MessageUtil.sendMsg2Service(activity, V2RayVpnService.MSG_REGISTER_CLIENT, "")
        CampainTestManager.onStart()
    }

    /**
     * 选中名称匹配的线路，若不存在则由传入的数据构建线路，然后开始连接
     */
    fun connectVpn(routeMap: Map<String, Any>) {
        // The name is compared with ==, so a missing "name" key only matches routes whose name is
        // null. Example: with routes A and B and the map {"name":"A"}, A is selected, B is
        // deselected and routeBean becomes A. If names repeat, every match is selected and the
        // last one becomes routeBean.
        val name = routeMap["name"]
        var isRouteExist = false
        ApplicationModel.routeList.forEach {
            if (it.name == name) {
                it.updateSelectStatus(true)
                routeBean = it
                isRouteExist = true
            } else {
                it.updateSelectStatus(false)
            }
        }
        if (!isRouteExist) {
            // No listed route matched, so all routes are now deselected. The map is round-tripped
            // through JSON into a standalone RouteBean, and its keys must match RouteBean's JSON
            // field names.
            routeBean = gson.fromJson(gson.toJson(routeMap), RouteBean::class.java)
        }
        presenter.onStartConnectionClick()
    }

    fun disconnectVpn() {
        // Only requests the stop. isRunning is cleared later, when the receiver sees
        // MSG_STATE_STOP_SUCCESS or MSG_STATE_NOT_RUNNING.
        if (isRunning) {
            Utils.stopVService(activity)
        }
    }

    private val gson = Gson()

    fun setRouteList(routeMapList: List<Map<String, Any>>) {
        // Same JSON round trip as in connectVpn, turning each map into a RouteBean before it
        // replaces the shared list.
        val routeListData = gson.fromJson<List<RouteBean>>(gson.toJson(routeMapList), object : TypeToken<MutableList<RouteBean>>(){}.type)
        ApplicationModel.setRouteListData(routeListData)
    }

    fun startV2Ray() {
        // A route that fails the speed-test check reports CONNECT_FAILED to Flutter and starts
        // nothing.
        if (!routeBean.isRouteThroughSpeedTest()) {
            updateFlutterUI(CONNECT_FAILED)
        } else {
            // The active server index comes from ApplicationModel's pending route position, not
            // from routeBean itself.
            AngConfigManager.setActiveServer(ApplicationModel.getCurPendingConnectRoutePosition())
            Utils.startVService(activity)
        }
    }

    fun onDestroy(activity: FlutterActivity) {
        // A different activity's destroy is ignored, so a replacement activity keeps the receiver.
        // Calling this before any onCreate throws, because activity is still uninitialized.
        if (this.activity == activity) {
            isCreate = false
            if (mMsgReceive != null) {
                activity.unregisterReceiver(mMsgReceive)
                mMsgReceive = null
            }
            CampainTestManager.onDestroy()
        }
    }

    private class ReceiveMessageHandler(instance: VpnConnectManager) : BroadcastReceiver() {
        /**
         * Held softly, so a cleared reference leaves the manager's fields untouched while
         * broadcasts still arrive.
         */
        internal var mReference: SoftReference<VpnConnectManager> = SoftReference(instance)

        override fun onReceive(ctx: Context?, intent: Intent?) {
            // The reference can be cleared, so every branch tolerates a null manager; the
            // MSG_STATE_NOT_RUNNING and MSG_STATE_STOP_SUCCESS branches still push their status to
            // Flutter even then.
            val instance = mReference.get()
            // A null intent makes the subject null, and no branch runs.
            when (intent?.getIntExtra("key", 0)) {
                V2RayVpnService.MSG_STATE_RUNNING -> {
                    instance?.isRunning = true
                }
                V2RayVpnService.MSG_STATE_NOT_RUNNING -> {
                    V2RayVpnService.isRunning = false
                    instance?.isRunning = false
                    instance?.routeBean?.isConnected = false
                    updateFlutterUI(CONNECT_DEFAULT)
                }
                V2RayVpnService.MSG_CONNECTION_FAILURE,
                V2RayVpnService.MSG_STATE_START_FAILURE -> {
                    if (instance != null) {
                        V2RayVpnService.isRunning = false
                        instance.isRunning = false
                        instance.routeBean.isConnected = false
                        updateFlutterUI(CONNECT_FAILED)
                    }
                }
                V2RayVpnService.MSG_CONNECTION_PROXY_OK -> {
                    Logger.d("vpn progress onReceive CONNECTION_PROXY_OK")

                    if (instance != null) {
                        // Proxy success while the service flag is false is reported as the idle
                        // default rather than as connected.
                        if (!V2RayVpnService.isRunning) {
                            updateFlutterUI(CONNECT_DEFAULT)
                        } else {
                            V2RayVpnService.isRunning = true
                            instance.isRunning = true
                            instance.routeBean.isConnected = true
                            updateFlutterUI(CONNECT_SUCCEED)
                        }
                    }
                }
                V2RayVpnService.MSG_STATE_START_SUCCESS -> {
                    // Ignored
                }
                V2RayVpnService.MSG_STATE_STOP_SUCCESS -> {
                    V2RayVpnService.isRunning = false
                    instance?.isRunning = false
                    instance?.routeBean?.isConnected = false
                    updateFlutterUI(CONNECT_DIS)
                }
            }
        }
    }

    fun onResume() {
        // Returning from an activity this app started skips the resync once; the flag is cleared
        // here.
        if (isStartedActivity) {
            isStartedActivity = false
            return
        }

        // Re-syncs the local flag from the service's static flag on every ordinary resume.
        if (!V2RayVpnService.isRunning) {
            isRunning = false
            if (!isFirstTimeConnect) {
                updateFlutterUI(CONNECT_DEFAULT)
            }
        } else {
            isRunning = true
        }

        Logger.d("onMyResume()==================== time " + System.currentTimeMillis())
    }

    /**
     * Returns true at once, before the permission outcome. The scan result arrives later in the
     * activity's onActivityResult with this requestCode.
     */
    fun importQRcode(requestCode: Int): Boolean {
        AndPermission.with(activity)
            .runtime()
            .permission(Permission.Group.CAMERA)
            .onGranted { permissions ->
                activity.startActivityForResult(Intent(activity, ScannerActivity::class.java), requestCode)
            }
            .onDenied { permissions ->
                ToastKit.showToast(activity, R.string.toast_permission_denied)
            }
            .start()

        return true
    }

    fun importBatchConfig(server: String?, subid: String = "") {

    }

    fun canConnect() : Boolean {
        // Plus-level users may connect to any route; everyone else only to basic routes.
        val routeTypeBasic = routeBean.isRouteTypeBasic()
        val canConnect = Prefs.getUserInfo().isUserPlusLevel() || routeTypeBasic
        return canConnect
    }
}
