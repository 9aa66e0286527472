/*
 * Offers the route-list request to callers with a String argument in place of an OkHttp body.
 */
package com.cyreza.vpn.remote.route;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.vpn.data.bean.RouteInfo;

import io.reactivex.Single;

public interface RouteApiService {
    Single<BaseResponse<RouteInfo>> requestRouteList(String body);
}
