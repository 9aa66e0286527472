/*
 * Declares the Retrofit endpoints for account actions (login, registration, third-party auth, mail
 * verification, password reset, logout) and for app configuration fetches. Most of them take a
 * prebuilt RequestBody; user info takes nothing, and share records take the query parameter p.
 * These paths have no leading slash, unlike the ads, billing and route interfaces. Retrofit
 * therefore resolves them against the full base URL, including any path segment it carries,
 * whereas a leading slash would resolve from the host root.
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

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    @POST("api/user/login")
    Single<BaseResponse<UserInfo>> login(@Body RequestBody body);

    @POST("api/user/reg")
    Single<BaseResponse<UserInfo>> register(@Body RequestBody body);

    @POST("api/user/thirdAuth")
    Single<BaseResponse<UserInfo>> thirdReg(@Body RequestBody body);

    @POST("api/user/sendMailCode")
    Single<BaseResponse<MailVerifySignature>> requestVerifyCode(@Body RequestBody body);

    @POST("api/user/verityMailCode")
    Single<BaseResponse<MailVerifySignature>> verifyMailCode(@Body RequestBody body);

    /**
     * resetPassword, reportGoogleComment and logOut use a raw BaseResponse, so no payload type is
     * declared for them.
     */
    @POST("api/user/resetPassByMail")
    Single<BaseResponse> resetPassword(@Body RequestBody body);

    @GET("api/user/info")
    Single<BaseResponse<UserInfo>> requestuserInfo();

    @POST("api/config/notice")
    Single<BaseResponse<ArrayList<NoticeInfo>>> requestNoticeInfo(@Body RequestBody body);

    @POST("api/config/report")
    Single<BaseResponse> reportGoogleComment(@Body RequestBody body);

    @POST("api/config/about")
    Single<BaseResponse<AboutInfo>> requestAboutInfo(@Body RequestBody body);

    @POST("api/config/share")
    Single<BaseResponse<ShareInfo>> requestShareInfo(@Body RequestBody body);

    @POST("api/config/upgrade")
    Single<BaseResponse<VersionUpdateInfo>> requestVersionInfo(@Body RequestBody body);

    @GET("api/user/shareRecord")
    Single<BaseResponse<LoadMoreInfo<ShareRecord>>> requestShareRecord(@Query("p") int p);

    @POST("api/user/logout")
    Single<BaseResponse> logOut(@Body RequestBody body);

}
