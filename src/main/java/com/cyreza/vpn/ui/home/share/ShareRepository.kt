/*
 * Returns the user API's share info request unsubscribed, for the caller to subscribe to.
 */
package com.cyreza.vpn.ui.home.share

import com.cyreza.jetpack.network.model.BaseResponse
import com.cyreza.vpn.data.bean.ShareInfo
import com.cyreza.vpn.remote.user.UserApiServiceImpl
import io.reactivex.Single

class ShareRepository {
    private val userService = UserApiServiceImpl()

    fun fetchShareInfo(): Single<BaseResponse<ShareInfo>> = userService.requestShareInfo()
}
