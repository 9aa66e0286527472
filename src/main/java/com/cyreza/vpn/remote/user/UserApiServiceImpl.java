/*
 * Implements UserApiService over RetrofitService, using the UserApi interface and the host from
 * MultiDomainConfig. Each body-carrying method builds an ordered list of key/value pairs, or
 * passes null, and hands it to buildRequestBody. It then calls the matching UserApi method through
 * the inherited api field and pipes the Single through scheduler(...) and SingleFlatMap. The
 * registration paths add device facts read through Kits and VpnApplication.context, plus an invite
 * code from Prefs. Because the lists are built eagerly, every field value is fixed when the method
 * is called, not when the Single is subscribed.
 */
package com.cyreza.vpn.remote.user;

import android.util.Pair;

import com.cyreza.jetpack.common.utils.Kits;
import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.jetpack.network.reactivex.SingleFlatMap;
import com.cyreza.jetpack.network.retrofit2.RetrofitService;
import com.cyreza.vpn.BuildConfig;
import com.cyreza.vpn.VpnApplication;
import com.cyreza.vpn.data.bean.AboutInfo;
import com.cyreza.vpn.data.bean.LoadMoreInfo;
import com.cyreza.vpn.data.bean.MailVerifySignature;
import com.cyreza.vpn.data.bean.NoticeInfo;
import com.cyreza.vpn.data.bean.ShareInfo;
import com.cyreza.vpn.data.bean.ShareRecord;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.bean.VersionUpdateInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class UserApiServiceImpl extends RetrofitService<UserApi> implements UserApiService {

    public UserApiServiceImpl(){
        // createService() runs at construction, before any request method can reach the inherited
        // api field.
        createService();
    }

    @Override
    protected Class<UserApi> apiClass() {
        return UserApi.class;
    }

    @Override
    protected String provideHostUrl() {
        return MultiDomainConfig.INSTANCE.getFasterDomain();
    }

    /**
     * Unlike the ads, billing and route services, this class adds no header pairs, so it supplies
     * no token header, even for logOut and requestuserInfo.
     */
    @Override
    protected List<Pair<String, String>> getHeaderParam() {
        return new ArrayList<>(2);
    }

    @Override
    public Single<BaseResponse<UserInfo>> login(String account, String pass) {
        // login sends only two fields, with the account value under the username key.
        List<Pair<String,Object>> fields = new ArrayList<>();
        fields.add(new Pair<>("username", account));
        fields.add(new Pair<>("password", pass));
        return scheduler(api.login(buildRequestBody(fields))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse> logOut() {
        // logOut passes null for the field list, so this method contributes no body fields.
        return scheduler(api.logOut(buildRequestBody(null))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<UserInfo>> register(String userName, String pass, String repassword) {
        List<Pair<String,Object>> fields = new ArrayList<>();
        fields.add(new Pair<>("username", userName));
        fields.add(new Pair<>("password", pass));
        fields.add(new Pair<>("repassword", repassword));
        // Integer.valueOf boxes the stored invite code into an Integer before it joins the fields.
        // The MAC address, Android ID and IP address are each read at call time from
        // VpnApplication.context.
        fields.add(new Pair<>("inviteCode", Integer.valueOf(Prefs.getInvitedCode())));
        fields.add(new Pair<>("macAddress", Kits.Device.getMacAddress(VpnApplication.context)));
        fields.add(new Pair<>("deviceId", Kits.Device.getAndroidId(VpnApplication.context)));
        fields.add(new Pair<>("ip", Kits.NetWork.getIPAddress(VpnApplication.context)));
        return scheduler(api.register(buildRequestBody(fields))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<UserInfo>> thirdRegister(String userId, String email, String userType) {
        List<Pair<String,Object>> fields = new ArrayList<>();
        // The email goes under username and the caller's userId under thirdId. The IP is sent as
        // regIp here, where register sends it as ip, and userPhone is fixed to an empty string.
        fields.add(new Pair<>("username", email));
        fields.add(new Pair<>("thirdId", userId));
        fields.add(new Pair<>("userType", userType));
        fields.add(new Pair<>("inviteCode", Integer.valueOf(Prefs.getInvitedCode())));
        fields.add(new Pair<>("macAddress", Kits.Device.getMacAddress(VpnApplication.context)));
        fields.add(new Pair<>("deviceId", Kits.Device.getAndroidId(VpnApplication.context)));
        fields.add(new Pair<>("userPhone", ""));
        fields.add(new Pair<>("regIp", Kits.NetWork.getIPAddress(VpnApplication.context)));
        return scheduler(api.thirdReg(buildRequestBody(fields))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<MailVerifySignature>> requestVerifyCode(String mail) {
        List<Pair<String,Object>> fields = new ArrayList<>();
        // requestVerifyCode and verifyMailCode both send the address under the key mail; the
        // second also adds code.
        fields.add(new Pair<>("mail", mail));
        return scheduler(api.requestVerifyCode(buildRequestBody(fields))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<MailVerifySignature>> verifyMailCode(String mail, String code) {
        List<Pair<String,Object>> fields = new ArrayList<>();
        fields.add(new Pair<>("mail", mail));
        fields.add(new Pair<>("code", code));
        return scheduler(api.verifyMailCode(buildRequestBody(fields))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse> resetPassword(String mail, String newpassword, String sign) {
        // The single newpassword fills both password and repassword, so the two always match; sign
        // is forwarded unchanged from the caller.
        List<Pair<String,Object>> fields = new ArrayList<>();
        fields.add(new Pair<>("mail", mail));
        fields.add(new Pair<>("password", newpassword));
        fields.add(new Pair<>("repassword", newpassword));
        fields.add(new Pair<>("sign", sign));
        return scheduler(api.resetPassword(buildRequestBody(fields))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<UserInfo>> requestuserInfo() {
        return scheduler(api.requestuserInfo()).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<ArrayList<NoticeInfo>>> requestNoticeInfo() {
        // The notice, about, share and review-report requests all send a body built from a null
        // field list.
        return scheduler(api.requestNoticeInfo(buildRequestBody(null))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<AboutInfo>> requestAboutInfo() {
        return scheduler(api.requestAboutInfo(buildRequestBody(null))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<ShareInfo>> requestShareInfo() {
        return scheduler(api.requestShareInfo(buildRequestBody(null))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<VersionUpdateInfo>> requestVersionInfo() {
        List<Pair<String,Object>> fields = new ArrayList<>();
        // versionName is the app's version name (1.0.9) and type is always android. Only ip varies
        // per call.
        fields.add(new Pair<>("versionName", BuildConfig.VERSION_NAME));
        fields.add(new Pair<>("type", "android"));
        fields.add(new Pair<>("ip", Kits.NetWork.getIPAddress(VpnApplication.context)));
        return scheduler(api.requestVersionInfo(buildRequestBody(fields))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<LoadMoreInfo<ShareRecord>>> requestShareRecord(int p) {
        // Retrofit appends p as the query parameter p, so 3 becomes ?p=3 on api/user/shareRecord.
        return scheduler(api.requestShareRecord(p)).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse> reportGoogleComment() {
        return scheduler(api.reportGoogleComment(buildRequestBody(null))).flatMap(SingleFlatMap.create());
    }

}
