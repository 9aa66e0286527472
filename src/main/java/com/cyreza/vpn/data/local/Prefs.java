/*
 * Wraps key-value storage for user, ads, subscription, domain, launch and connection data, storing
 * objects as Gson JSON under resource-id keys. The current user is also held in a static field
 * that getUserInfo fills lazily and the setters replace, so reads after the first skip storage.
 * Token changes are mirrored into SdkPrefs, and language and real IP are passed straight through
 * to it.
 */
package com.cyreza.vpn.data.local;

import android.content.Context;
import android.text.TextUtils;

import com.cyreza.jetpack.common.utils.Kits;
import com.cyreza.jetpack.data.local.PrefsIoUtil;
import com.cyreza.jetpack.data.local.SdkPrefs;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.AdsInfo;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.ui.home.billing.data.SubscriptionStatus;
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 SDK 缓存的基础之上，针对项目引用重新封装 SDK 缓存
 */
public class Prefs {

    public static UserInfo USER_INFO;

    public static void setContext(Context context) {
        PrefsIoUtil.setContext(context);
    }

    public static void setUserInfo(UserInfo info) {
        if (info != null) {
            // Scales expireTime by 1000 before storing, so the stored JSON already holds the
            // scaled value and getUserInfo reads it back without scaling again.
            info.adjustExpireTime();
        }
        USER_INFO = info;
        PrefsIoUtil.setString(R.string.user_info, GsonUtil.marshal(info));
        // A null user or an empty token clears the SDK token, keeping it in step with the stored
        // user.
        if (info != null && !TextUtils.isEmpty(info.token)) {
            SdkPrefs.setUserToken(info.token);
        } else {
            SdkPrefs.setUserToken("");
        }
    }

    public static UserInfo updateUserInfo(UserInfo info) {
        // Overwrites the incoming token with the held one; with no held user or null input nothing
        // is stored, SdkPrefs is untouched, and null is returned.
        if (info != null && USER_INFO != null) {
            info.token = USER_INFO.token;

            info.adjustExpireTime();
            USER_INFO = info;
            PrefsIoUtil.setString(R.string.user_info, GsonUtil.marshal(info));
            return USER_INFO;
        }
        return null;
    }

    public static UserInfo getUserInfo() {
        if (USER_INFO == null) {
            // Storage is read only while no user is held; later calls return the held object.
            // Nothing stored, or the form setUserInfo(null) stores, gives an empty user.
            String info = PrefsIoUtil.getString(R.string.user_info, "");
            if (TextUtils.isEmpty(info) || GsonUtil.marshal(null).equals(info)) {
                USER_INFO = new UserInfo();
            } else {
                // Malformed JSON makes unmarshal return null, so USER_INFO stays null, this
                // returns null, and the next call reads storage again.
                USER_INFO = GsonUtil.unmarshal(UserInfo.class, info);
            }
        }
        return USER_INFO;
    }

    public static void setInvitedCode(String invitedCode) {
        try {
            // Only numeric codes are kept; null, non-numeric or out-of-int-range text throws, is
            // logged, and leaves the earlier value in place.
            PrefsIoUtil.setInt(R.string.invitedCode, Integer.parseInt(invitedCode));
        } catch (Exception e) {
            Logger.d("invitedCode 不是数字类型");
        }
    }

    public static int getInvitedCode() {
        return PrefsIoUtil.getInt(R.string.invitedCode, 0);
    }

    public static void setAds(AdsInfo info) {
        PrefsIoUtil.setString(R.string.adsInfo, GsonUtil.marshal(info));
    }

    public static AdsInfo getAdsInfo() {
        String info = PrefsIoUtil.getString(R.string.adsInfo, "");
        // Returns null when the stored JSON is malformed, since this GsonUtil overload catches
        // syntax errors.
        return GsonUtil.unmarshal(AdsInfo.class, info);
    }

    public static void setSubscriptionInfo(List<SubscriptionStatus> info) {
        PrefsIoUtil.setString(R.string.subscription, GsonUtil.marshal(info));
    }

    public static List<SubscriptionStatus> getSubscriptionInfo() {
        String json = PrefsIoUtil.getString(R.string.subscription, "");
        // This overload catches no syntax errors, so malformed JSON throws; only a null result
        // becomes an empty list.
        List<SubscriptionStatus> list = GsonUtil.unmarshal(new TypeToken<List<SubscriptionStatus>>() {
        }, json);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static void setLanguage(String language) {
        SdkPrefs.setLanguage(language);
    }

    public static String getLanguage() {
        return SdkPrefs.getLanguage();
    }

    public static void setRemoteDomains(List<MultiDomainConfig.DomainBean> remoteDomains) {
        // Lists that Kits.Empty.check flags are not written, so the domains stored earlier stay.
        if (Kits.Empty.check(remoteDomains)) {
            return;
        }
        PrefsIoUtil.setString(R.string.remoteDomains, GsonUtil.marshal(remoteDomains));
    }

    public static List<MultiDomainConfig.DomainBean> getRemoteDomains() {
        String json = PrefsIoUtil.getString(R.string.remoteDomains, "");
        List<MultiDomainConfig.DomainBean> list = GsonUtil.unmarshal(new TypeToken<List<MultiDomainConfig.DomainBean>>() {
        }, json);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 使用app超过7天
     */
    public static boolean isUsingAppMoreThan7Days(long registerDate) {
        long now = System.currentTimeMillis();
        // 7*24*60*60*1000 is 604,800,000, which fits in an int; registerDate must be in
        // milliseconds, as UserInfo.getRegisterTime gives.
        return (now - registerDate) >= 7 * 24 * 60 * 60 * 1000;
    }


    public static void setRealIp(String realIp) {
        if (!TextUtils.isEmpty(realIp)) {
            SdkPrefs.setRealIp(realIp.replace(":", "."));
        }
    }

    public static boolean hasLaunchedBefore()
    {
        // True only once the counter exceeds 1: one setLaunchTimes call makes it 1 and this false,
        // a second makes it 2 and this true.
        return PrefsIoUtil.getInt(R.string.first_launch, 0) > 1;
    }

    private static int getLaunchTimes()
    {
        return PrefsIoUtil.getInt(R.string.first_launch, 0);
    }

    public static void setLaunchTimes()
    {
        PrefsIoUtil.setInt(R.string.first_launch,getLaunchTimes()+1);
    }

    public static String getLastSelectedRoute() {
        return PrefsIoUtil.getString(R.string.lastSelectedRoute, "");
    }

    public static void setLastSelectedRoute(String vpnInfo) {
        PrefsIoUtil.setString(R.string.lastSelectedRoute, vpnInfo);
    }

    public static long getStartVpnConnectionTime() {
        return PrefsIoUtil.getLong(R.string.startVpnConnectionTime, 0);
    }

    public static void setStartVpnConnectionTime() {
        PrefsIoUtil.setLong(R.string.startVpnConnectionTime, System.currentTimeMillis());
    }

    public static void setAdId(String adId)
    {
        // Stored under a literal key rather than a resource id like the other entries.
        PrefsIoUtil.setString("google_adid",adId);
    }

    public static String getAdId()
    {
        return PrefsIoUtil.getString("google_adid","");
    }
}
