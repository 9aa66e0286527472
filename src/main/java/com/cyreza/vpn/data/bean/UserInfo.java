/*
 * Holds the user's profile as parsed from stored or received JSON, and derives display text and
 * state from it. A user counts as logged in when the email is non-empty, and as a plus member when
 * userLevel is "1". Localized strings come from the application's language context.
 */
package com.cyreza.vpn.data.bean;

import android.text.TextUtils;

import com.cyreza.jetpack.common.utils.Kits;
import com.cyreza.vpn.R;
import com.cyreza.vpn.VpnApplication;
import com.cyreza.vpn.data.local.Prefs;

public class UserInfo {

    public String userName = "";
    public String userEmail = "";
    public String userPhone = "";
    public String avatar = "";

    //用户等级,0:普通用户  1:会员用户
    public String userLevel = "0";

    //用户等级name
    public String userLevelName = "";

    public String inviteCode = "";

    //邀请人数
    public String invitationNum = "0";
    //累计赠送天数
    public String rewarDays = "";
    // 累计奖励时间
    public String totalRewarDay = "";

    //token
    public String token;
    //到期时间 时间戳
    public long expireTime = 0;

    /**
     * 当前系统时间 时间戳
     */
    public long currentTime = System.currentTimeMillis();

    //玩家是否已经在谷歌上发表评论
    public String isComment = "";

    //注册时间
    public long regDate = 0;

    public String userShareInvitationUrl = "";

    public boolean isUserPlusLevel() {
        return TextUtils.equals(userLevel, "1");
    }

    public String getEexpireTimeFormatString() {
        return Kits.DateUtils.getLocalTimeZoneDate(expireTime);
    }

    public String getExpireState() {
        return isUserPlusLevel() ? VpnApplication.languageContext.getString(R.string.text_account_extend) : VpnApplication.languageContext.getString(R.string.text_account_update);
    }

    /**
     * Non-plus users get a fixed English line rather than a localized string.
     */
    public String getExpireStateInstruction() {
        return isUserPlusLevel() ? getEexpireTimeFormatString() : "Refer friends and get Plus account";
    }

    public boolean isUserLogin() {
        return !TextUtils.isEmpty(userEmail);
    }

    public boolean isNeedBindEmail() {
        return TextUtils.isEmpty(token);
    }

    /**
     * Multiplies expireTime by 1000 in place and returns the new value, so each call scales it
     * again: 1,700 becomes 1,700,000 after one call and 1,700,000,000 after two.
     */
    public long adjustExpireTime() {
        return expireTime *= 1000;
    }

    /**
     * Unlike adjustExpireTime, this leaves regDate untouched and multiplies by 1000 on each read,
     * so regDate 1,000 gives 1,000,000.
     */
    public long getRegisterTime() {
        return regDate * 1000;
    }

    public boolean hasCommentedOnGoogle() {
        return TextUtils.equals(isComment, "1");
    }

    /**
     * Requires a login first, then compares the scaled registration time with now through the
     * seven-day threshold in Prefs.
     */
    public boolean isUsingAppMoreThan7Days() {
        return isUserLogin() && Prefs.isUsingAppMoreThan7Days(getRegisterTime());
    }

    /**
     * When no email is set and the language context exists, a localized placeholder replaces the
     * stored name; getUserLevelName follows the same rule.
     */
    public String getUserName() {
        if (!isUserLogin() && VpnApplication.languageContext != null) {
            return VpnApplication.languageContext.getString(R.string.menu_title_user);
        }
        return userName;
    }

    public String getUserLevelName() {
        if (!isUserLogin() && VpnApplication.languageContext != null) {
            return VpnApplication.languageContext.getString(R.string.text_user_level_name);
        }
        return userLevelName;
    }

    public int getUserPlusImgResId() {
        return R.drawable.ic_user_avatar_default;
    }
}
