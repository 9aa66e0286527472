/*
 * Backs the account page. userInfoLd starts from the user saved in Prefs and is replaced through
 * setUserInfo. getUserInfo only asks ApplicationModel to fetch the user and returns nothing.
 * Sign-out goes through the user API service. On success it resets both the saved user and the
 * app-wide user LiveData to an empty UserInfo, then navigates on.
 */
package com.cyreza.vpn.ui.home.user.account;

import androidx.lifecycle.MutableLiveData;

import com.cyreza.jetpack.mvvm.NavigateEnum;
import com.cyreza.jetpack.mvvm.SingleLoadingObserver;
import com.cyreza.jetpack.network.model.BaseResponse;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.base.VpnBaseViewModel;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.remote.user.UserApiService;
import com.cyreza.vpn.remote.user.UserApiServiceImpl;

public class UserAccountViewModel extends VpnBaseViewModel {
    /**
     * Seeded once at construction, so the saved user shows before any request finishes.
     */
    public final MutableLiveData<UserInfo> userInfoLd = new MutableLiveData<>(Prefs.getUserInfo());
    private final UserApiService service = new UserApiServiceImpl();

    public void getUserInfo() {
        ApplicationModel.INSTANCE.requestUserInfo();
    }

    public void setUserInfo(UserInfo userInfo) {
        userInfoLd.setValue(userInfo);
    }

    /**
     * Signs out on the server, then locally: an empty user is saved and published.
     */
    public void logout() {
        service.logOut().subscribe(new SingleLoadingObserver<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                // The base observer handles its loading state before the local user changes.
                super.onSuccess(response);
                UserInfo guest = new UserInfo();
                Prefs.setUserInfo(guest);
                ApplicationModel.INSTANCE.getUserInfo().setValue(guest);
                navigate(NavigateEnum.SUCCESS);
            }
        });
    }
}
