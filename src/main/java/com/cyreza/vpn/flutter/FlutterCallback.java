/*
 * Connects a Flutter engine to native code through two named channels. On the method channel, Dart
 * asks for launch data or posts messages; on the event channel, native code pushes events back to
 * Dart. onStart must run with the engine before either channel works. The event sink received when
 * Dart starts listening is kept in a static field so FlutterSendDataUtil can reach it; until then
 * it is null and sends are dropped. Messages posted from Dart are dispatched by their eventName to
 * sign-in, VPN, web page, mail, background and ad actions.
 */
package com.cyreza.vpn.flutter;

import android.content.Context;
import android.util.Log;

import com.cyreza.jetpack.common.utils.Kits;
import com.cyreza.vpn.AppOpenManager;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.VpnApplication;
import com.cyreza.vpn.data.bean.ShareInfo;
import com.cyreza.vpn.flutter.login.SignInManager;
import com.cyreza.vpn.flutter.vpn.VpnConnectManager;
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt;
import com.cyreza.vpn.ui.vpn.util.Utils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

public class FlutterCallback {

    private final Context mContext = VpnApplication.context;
    public final static String EVENT_CHANNEL = "flutter.io/PostParameter";
    public final static String METHOD_CHANNEL = "flutter.io/GetParameter";
    /**
     * Static and replaced on each onListen, so only the most recent listener receives events.
     */
    private static EventChannel.EventSink mEvents;

    public static EventChannel.EventSink getEvents()
    {
        return mEvents;
    }


    public void onStart(FlutterEngine engine) {
        Log.d("FlutterBoost", "engine ==> onStart");
        DartExecutor dartExecutor = engine.getDartExecutor();
        initMainMethod(dartExecutor);
        initMainEvent(dartExecutor);
    }


    private void initMainEvent(BinaryMessenger messenger){
        EventChannel eventChannel = new EventChannel(messenger, EVENT_CHANNEL);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // Stored for later sends; onCancel leaves this sink in place.
                mEvents = events;
                Log.d("FlutterBoost", "EventChannel-onListen arguments ==> " + arguments);
            }
            @Override
            public void onCancel(Object arguments) {
                Log.d("FlutterBoost", "EventChannel-onCancel-arguments ==> " + arguments);
            }
        });
    }

    private void initMainMethod(BinaryMessenger messenger){

        MethodChannel methodChannel = new MethodChannel(messenger, METHOD_CHANNEL);

        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                String method = call.method;

                Log.d("FlutterBoost", "MethodChannel-onMethodCall ==> " + method +" ---- "+ call.arguments);
                // postApi is answered directly through the result with the launch map. postMsg
                // gets no reply on the result, and its outcomes reach Dart through the event
                // channel where needed. Other method names are ignored.
                if(method.equals("postApi")){
                    result.success(FlutterSendDataUtil.getLaunchData());
                }else if("postMsg".equals(method)){
                    Object arguments = call.arguments;
                    // Arguments that are not a map are ignored.
                    if(arguments instanceof Map){
                        postMsg((Map)arguments);
                    }
                }
            }
        });
    }

    /**
     * 此方法由 Flutter 调用，Android 需要进行相应界面跳转
     *
     */
    private void postMsg(Map message) {
        String eventName = (String) message.get("eventName");
        String url = null;
        String title = null;
        // A missing eventName stops here, and names not listed below pass through the switch with
        // no effect.
        if(eventName == null)return;
        switch (eventName){
            case "begin":
                // Sends the same map that postApi returns, but pushed over the event channel under
                // the name postApi.
                FlutterSendDataUtil.sendCommonData("postApi",FlutterSendDataUtil.getLaunchData());
                break;

            case "sendEmail":
                String content = (String) message.get("content");
                ShareInfo shareInfo = ApplicationModel.INSTANCE.getShareInfo();
                // Without share info, no mail is opened.
                if(shareInfo != null){
                    Kits.launchSystemMail(AppOpenManager.getCurrentActivity(), shareInfo.getMailAddress(),content);
                }
                break;

            case "FbLogIn":
                SignInManager.INSTANCE.faceBookLogin();
                break;

            case "GgLogIn":
                SignInManager.INSTANCE.googleSignIn();
                break;

            case "signOut":
                SignInManager.INSTANCE.signOut();
                break;

            case "DeletePage":
                AppOpenManager.get().finishTopSecondActivity();
                break;

            case "JumpH5":
                url = (String) message.get("url");
                title = (String) message.get("title");
                // Both url and title are required to open the in-app web page.
                if(url != null && title != null){
                    WebViewActivityKt.Companion.open(AppOpenManager.getCurrentActivity(),title,url);
                }
                break;

             case "sendVpnData":
                 // The route list is cast unchecked from the dataVpn entry and handed to the
                 // manager as is.
                 List<Map<String,String>> routeList = (List<Map<String,String>>)message.get("dataVpn");
                 VpnConnectManager.Companion.getInstance().setRouteList(routeList);
                break;

             case "openVPN":
                 // The VPN details arrive under the key url as a map of strings, not as a URL
                 // string. A missing map skips the connect.
                 Map<String,String> vpnInfo = (Map<String, String>) message.get("url");
                 if(vpnInfo != null){
                    VpnConnectManager.Companion.getInstance().connectVpn(vpnInfo);
                 }
                break;

            case "closeVPN":
                 VpnConnectManager.Companion.getInstance().disconnectVpn();
                 break;

            case "EnterBg":
                // Passing true sends the whole task to the back even when the top activity is not
                // the task root.
                AppOpenManager.getCurrentActivity().moveTaskToBack(true);
                break;

            case "JumpWeb":
                 url = (String) message.get("url");
                 Utils.INSTANCE.openUri(AppOpenManager.getCurrentActivity(), url);
                 break;

            case "openScreenAd":
                // The app-open ad is shown only while the app is in the foreground.
                if (AppOpenManager.get().isForeground()) {
                    AppOpenManager.get().showAdIfAvailable();
                }
                break;
        }
    }
}
