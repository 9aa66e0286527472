/*
 * Holds ad configuration for the home banner and the splash screen. Each is a versioned,
 * language-tagged list of entries whose string flags the helper methods turn into booleans.
 */
package com.cyreza.vpn.data.bean;

import android.text.TextUtils;

import java.util.List;

public class AdsInfo {

    public HomePageAds homeBannerAd;
    public SplashPageAds openScreen;

    public class BaseAds {

        public String title = "";
        public String adsUrl = "";
        public String img = "";
        public int id;
        public String platform = "";
        public String sort = "";
        public String status = "";
        public String skipType = "0"; //0:不跳转  1:内嵌页打开  2:外部浏览器打开
        public String created_at = "";
        public String updated_at = "";
        public String place = "";
        public String size = "";
        public String format = "";

        public int maxShow;

        /**
         * The three skip checks compare against "1", "2" and "0", so any other skipType, including
         * null, makes all three return false.
         */
        public boolean isOpenByInnerWebView() {
            return TextUtils.equals(skipType, "1");
        }

        public boolean isOpenByOuterWebView() {
            return TextUtils.equals(skipType, "2");
        }

        public boolean isOpenDisabled() {
            return TextUtils.equals(skipType, "0");
        }

        /**
         * An entry counts as shown only when status is exactly "0"; null or any other value hides
         * it.
         */
        public boolean isDisplay() {
            return TextUtils.equals(status, "0");
        }
    }

    public class SplashPageAds {
        public String language;
        public List<BaseAds> list;
        public int version;
    }

    public class HomePageAds {
        public String language;
        public List<BaseAds> list;
        public int version;
    }
}
