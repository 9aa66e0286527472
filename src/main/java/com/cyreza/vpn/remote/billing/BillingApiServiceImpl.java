/*
 * Sends billing requests through RetrofitService, using the BillingApi interface, a token header
 * from Prefs and a host from MultiDomainConfig. Order reporting flattens a BillingPayInfo into an
 * ordered list of key/value pairs, and buildRequestBody turns that list into the POST body. The
 * record query passes p straight to Retrofit as a query parameter. Both results go through
 * scheduler(...) and then SingleFlatMap before they reach the caller.
 */
package com.cyreza.vpn.remote.billing;

import android.util.Pair;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.jetpack.network.reactivex.SingleFlatMap;
import com.cyreza.jetpack.network.retrofit2.RetrofitService;
import com.cyreza.vpn.data.bean.BillingPayInfo;
import com.cyreza.vpn.data.bean.LoadMoreInfo;
import com.cyreza.vpn.data.bean.SubscriptionRecordInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class BillingApiServiceImpl extends RetrofitService<BillingApi> implements BillingApiService {

    public BillingApiServiceImpl(){
        createService();
    }

    @Override
    protected Class<BillingApi> apiClass() {
        return BillingApi.class;
    }

    @Override
    protected List<Pair<String, String>> getHeaderParam() {
        List<Pair<String,String>> header = new ArrayList<>(4);
        header.add(new Pair<>("token", Prefs.getUserInfo().token));
        return header;
    }

    @Override
    protected String provideHostUrl() {
        return MultiDomainConfig.INSTANCE.getFasterDomain();
    }

    @Override
    public Single<BaseResponse<String>> reportSubscriptionOrder(BillingPayInfo bilingInfo) {
        // The keys are the literal field names the request carries, including productNam and the
        // snake_case currency_code and promotion_code. Each getter is read when this method runs,
        // not when the Single is subscribed. A null bilingInfo fails here with a
        // NullPointerException before any request exists.
        List<Pair<String,Object>> fields = new ArrayList<>();
        fields.add(new Pair<>("orderNo", bilingInfo.getOrderNo()));
        fields.add(new Pair<>("gOrderId", bilingInfo.getGOrderId()));
        fields.add(new Pair<>("productNam", bilingInfo.getProductName()));
        fields.add(new Pair<>("productId", bilingInfo.getProductId()));
        fields.add(new Pair<>("uid", bilingInfo.getUid()));
        fields.add(new Pair<>("num", bilingInfo.getNum()));
        fields.add(new Pair<>("currency_code", bilingInfo.getCurrency_code()));
        fields.add(new Pair<>("amount", bilingInfo.getAmount()));
        fields.add(new Pair<>("version", bilingInfo.getVersion()));
        fields.add(new Pair<>("platform", bilingInfo.getPlatform()));
        fields.add(new Pair<>("ip", bilingInfo.getIp()));
        fields.add(new Pair<>("promotion_code", bilingInfo.getPromotion_code()));
        fields.add(new Pair<>("remark", bilingInfo.getRemark()));
        return scheduler(api.reportSubscriptionOrder(buildRequestBody(fields))).flatMap(SingleFlatMap.create());
    }

    @Override
    public Single<BaseResponse<LoadMoreInfo<SubscriptionRecordInfo>>> requestSubscribeRecord(int p) {
        // Retrofit appends p as the query parameter p, so 2 becomes ?p=2 on
        // /api/user/subscription.
        return scheduler(api.requestSubscribeRecord(p)).flatMap(SingleFlatMap.create());
    }

}
