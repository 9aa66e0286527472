/*
 * Declares two Retrofit endpoints: a GET of subscription records that takes the query parameter p,
 * and a POST that reports a subscription order from a prebuilt request body and returns a string
 * payload.
 */
package com.cyreza.vpn.remote.billing;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.vpn.data.bean.LoadMoreInfo;
import com.cyreza.vpn.data.bean.SubscriptionRecordInfo;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BillingApi {
    @GET("/api/user/subscription")
    Single<BaseResponse<LoadMoreInfo<SubscriptionRecordInfo>>> requestSubscribeRecord(@Query("p") int p);

    @POST("/api/pay/record")
    Single<BaseResponse<String>> reportSubscriptionOrder(@Body RequestBody body);
}
