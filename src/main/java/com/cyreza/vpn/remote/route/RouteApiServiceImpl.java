/*
 * Fetches the route list through RetrofitService, sending a token header read from Prefs to the
 * host chosen by MultiDomainConfig. The POST body is built by buildRequestBody(null). The result
 * passes through scheduler(...) and SingleFlatMap before the caller subscribes.
 */
package com.cyreza.vpn.remote.route;

import android.util.Pair;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.jetpack.network.reactivex.SingleFlatMap;
import com.cyreza.jetpack.network.retrofit2.RetrofitService;
import com.cyreza.vpn.data.bean.RouteInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class RouteApiServiceImpl extends RetrofitService<RouteApi> implements RouteApiService {

    public RouteApiServiceImpl(){
        createService();
    }

    @Override
    protected Class<RouteApi> apiClass() {
        return RouteApi.class;
    }

    @Override
    protected List<Pair<String, String>> getHeaderParam() {
        // Prefs.getUserInfo() is read each time this override runs, so the header carries whatever
        // token is stored at that moment.
        List<Pair<String,String>> header = new ArrayList<>(4);
        header.add(new Pair<>("token", Prefs.getUserInfo().token));
        return header;
    }

    @Override
    protected String provideHostUrl() {
        return MultiDomainConfig.INSTANCE.getFasterDomain();
    }

    @Override
    public Single<BaseResponse<RouteInfo>> requestRouteList(String body) {
        // the argument is not sent; the request carries no fields besides the token header
        return scheduler(api.requestRouteList(buildRequestBody(null))).flatMap(SingleFlatMap.create());
    }

}
