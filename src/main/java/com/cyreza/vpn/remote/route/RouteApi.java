/*
 * Declares the single Retrofit POST that fetches the route list into RouteInfo from a ready-made
 * request body.
 */
package com.cyreza.vpn.remote.route;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.vpn.data.bean.RouteInfo;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RouteApi {

    @POST("/api/node/nodeInfoNew")
    Single<BaseResponse<RouteInfo>> requestRouteList(@Body RequestBody body);
}
