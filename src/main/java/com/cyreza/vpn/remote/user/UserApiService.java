/*
 * Gives callers the account and configuration requests with plain String and int arguments. The
 * implementation turns these into request bodies and adds device details where they are needed.
 */
package com.cyreza.vpn.remote.user;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.vpn.data.bean.AboutInfo;
import com.cyreza.vpn.data.bean.LoadMoreInfo;
import com.cyreza.vpn.data.bean.MailVerifySignature;
import com.cyreza.vpn.data.bean.NoticeInfo;
import com.cyreza.vpn.data.bean.ShareInfo;
import com.cyreza.vpn.data.bean.ShareRecord;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.bean.VersionUpdateInfo;

import io.reactivex.Single;

import java.util.ArrayList;

public interface UserApiService {
    Single<BaseResponse<UserInfo>> login(String account, String pass);

    /**
     * password and repassword are passed through exactly as given; the implementation does not
     * compare them.
     */
    Single<BaseResponse<UserInfo>> register(String userName, String pass, String repassword);

    /**
     * The three values are sent in the body as thirdId, username and userType respectively.
     */
    Single<BaseResponse<UserInfo>> thirdRegister(String userId, String email, String userType);

    Single<BaseResponse<MailVerifySignature>> requestVerifyCode(String mail);

    Single<BaseResponse<MailVerifySignature>> verifyMailCode(String mail, String code);

    Single<BaseResponse> resetPassword(String mail, String newpassword, String sign);

    Single<BaseResponse<UserInfo>> requestuserInfo();

    Single<BaseResponse<ArrayList<NoticeInfo>>> requestNoticeInfo();

    Single<BaseResponse> reportGoogleComment();

    Single<BaseResponse<AboutInfo>> requestAboutInfo();

    Single<BaseResponse<ShareInfo>> requestShareInfo();

    Single<BaseResponse<VersionUpdateInfo>> requestVersionInfo();

    Single<BaseResponse<LoadMoreInfo<ShareRecord>>> requestShareRecord(int p);

    Single<BaseResponse> logOut();
}
