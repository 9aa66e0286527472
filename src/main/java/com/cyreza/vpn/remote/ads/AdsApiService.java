/*
 * Exposes the advert request as a Single without Retrofit or OkHttp types, for callers to code
 * against.
 */
package com.cyreza.vpn.remote.ads;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.vpn.data.bean.AdsInfo;

import io.reactivex.Single;

public interface AdsApiService {
    Single<BaseResponse<AdsInfo>> requestAds();
}
