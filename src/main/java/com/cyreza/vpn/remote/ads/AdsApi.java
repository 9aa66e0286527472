/*
 * Declares the Retrofit endpoint that fetches adverts as an RxJava Single of a BaseResponse
 * wrapping AdsInfo.
 */
package com.cyreza.vpn.remote.ads;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.vpn.data.bean.AdsInfo;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface AdsApi {
    @GET("/api/advert/adverts")
    Single<BaseResponse<AdsInfo>> requestAds();
}
