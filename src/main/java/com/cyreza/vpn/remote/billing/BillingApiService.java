/*
 * Keeps OkHttp types away from callers: an order is passed as a BillingPayInfo and records are
 * requested by p, and the implementation does the conversion.
 */
package com.cyreza.vpn.remote.billing;

import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.vpn.data.bean.BillingPayInfo;
import com.cyreza.vpn.data.bean.LoadMoreInfo;
import com.cyreza.vpn.data.bean.SubscriptionRecordInfo;

import io.reactivex.Single;

public interface BillingApiService {
    Single<BaseResponse<java.lang.String>> reportSubscriptionOrder(BillingPayInfo bilingInfo);

    Single<BaseResponse<LoadMoreInfo<SubscriptionRecordInfo>>> requestSubscribeRecord(int p);
}
