/*
 * Builds the launch data map for Dart and wraps any payload as a name and params event pushed
 * through the sink that FlutterCallback keeps.
 */
package com.cyreza.vpn.flutter;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.cyreza.jetpack.common.utils.Kits;
import com.cyreza.vpn.VpnApplication;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

public class FlutterSendDataUtil {

    /**
     * Holds version, fastest domain, device id, ad id and IP address. The same map is the reply to
     * postApi and the payload of the begin event.
     */
    public static ArrayMap<String, Object> getLaunchData(){
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("version", Kits.Package.getVersionName(VpnApplication.context));
        params.put("api", MultiDomainConfig.INSTANCE.getFasterDomain());
        params.put("deviceId", Kits.Device.getAndroidId(VpnApplication.context));
        params.put("adId", Prefs.getAdId());
        params.put("ip", Kits.NetWork.getIPAddress(VpnApplication.context));
        Log.d("LaunchData", "adId = "+ Prefs.getAdId());
        return params;
    }

    public static void sendCommonData(String method, Map<String, Object> params) {

        Log.d("sendCommonData", "params ==>" + params);

        // A null params map sends nothing, and with no listening sink the event is dropped
        // silently.
        if(params == null)return;

        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("name", method);
        map.put("params", params);
        EventChannel.EventSink events = FlutterCallback.getEvents();
        if (events != null) {
            events.success(map);
        }
    }


}
