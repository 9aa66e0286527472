/*
 * Static store for the user token, language and real IP, kept through PrefsIoUtil under string
 * resource ids; setContext passes the context on to PrefsIoUtil. Token and language are also held
 * in static fields, and the getters fall back to storage when a field is empty. getIpBase64String
 * keeps the first encoding it makes.
 */
package com.cyreza.jetpack.data.local;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qqc.jetpack.R;

import java.io.UnsupportedEncodingException;

@SuppressWarnings("all")
public class SdkPrefs {

    private static String userToken;

    private static String language;

    private static String encodedIp;

    public static void setContext(Context context) {
        PrefsIoUtil.setContext(context);
    }

    public static void setUserToken(String token) {
        userToken = token;
        PrefsIoUtil.setString(R.string.user_token,token);
    }

    public static String getUserToken() {
        if (TextUtils.isEmpty(userToken)) {
            // The value read from storage is not put back into the field, so every call reads
            // storage until setUserToken runs.
            return PrefsIoUtil.getString(R.string.user_token, "");
        }
        return userToken;
    }

    public static void setLanguage(String lan) {
        language = lan;
        PrefsIoUtil.setString(R.string.language,language);
    }

    public static String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            return PrefsIoUtil.getString(R.string.language, "");
        }
        return language;
    }

    public static void setRealIp(String realIp) {
        PrefsIoUtil.setString(R.string.real_ip, realIp);
    }

    public static String getRealIp() {
        return PrefsIoUtil.getString(R.string.real_ip, "");
    }

    public static String getIpBase64String(String ip) {
        if (!TextUtils.isEmpty(encodedIp))
            return encodedIp;

        // Null is treated as empty; an empty ip encodes to an empty string, which is not kept, so
        // the next call encodes again.
        if (ip == null)
            ip = "";
        try {
            // NO_WRAP keeps the output on one line with no trailing newline.
            encodedIp = Base64.encodeToString(ip.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedIp;
    }
}
