/*
 * Backs AdsApiService with the inherited RetrofitService machinery. The constructor calls
 * createService(), and the overrides supply the AdsApi interface, one token header read from
 * Prefs, and a host taken from MultiDomainConfig. requestAds then routes the generated call
 * through scheduler(...) and SingleFlatMap. The token and host come from shared static state each
 * time those overrides run, and this class does not cache them.
 */
package com.cyreza.vpn.remote.ads;

import android.util.Pair;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.jetpack.network.reactivex.SingleFlatMap;
import com.cyreza.jetpack.network.retrofit2.RetrofitService;
import com.cyreza.vpn.data.bean.AdsInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class AdsApiServiceImpl extends RetrofitService<AdsApi> implements AdsApiService {

    public AdsApiServiceImpl(){
        createService();
    }

    @Override
    protected Class<AdsApi> apiClass() {
        return AdsApi.class;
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
    public Single<BaseResponse<AdsInfo>> requestAds() {
        // Retrofit's Single is cold, so nothing is sent until the returned Single is subscribed.
        return scheduler(api.requestAds()).flatMap(SingleFlatMap.create());
    }

}
