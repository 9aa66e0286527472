/*
 * Shows the introduction page for plus routes and offers share and login actions through a
 * presenter held as a field. onCreate sets the title through the view model's LiveData. The
 * presenter sends back clicks to onBackPressed and share clicks to ShareActivity. It opens the
 * sign-in screen only when the stored user info reports no login.
 */
package com.cyreza.vpn.ui.home.billing.introduction;

import android.graphics.Color;
import android.os.Bundle;

import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.ActivityPlusRouteIntroductionBinding;
import com.cyreza.vpn.ui.home.MultiLanguageBindingViewModelActivity;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 页面：增值线路权益介绍页面
 *
 */
public final class PlusRouteIntroductionActivity
        extends MultiLanguageBindingViewModelActivity<ActivityPlusRouteIntroductionBinding, PlusRouteIntroductionViewModel> {

    /**
     * 页面LIstener/Presenter
     */
    public interface PlusRouteIntroductionPresenter extends BasePresenter {
        void onShareClick();
        void onLoginClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plus_route_introduction;
    }

    @Override
    public int getPageContentView() {
        return R.id.dataPageContainer;
    }

    @Override
    public int getBindingViewModelId() {
        return BR.viewModel;
    }

    @Override
    public int getBindingPresenterId() {
        return BR.presenter;
    }

    @Override
    public Class<PlusRouteIntroductionViewModel> provideViewModelClass() {
        return PlusRouteIntroductionViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new PlusRouteIntroductionViewModel();
    }

    @Override
    public BasePresenter createPresenter() {
        // Gives the base class the same presenter object whose share and login callbacks are
        // defined below.
        return presenter;
    }

    @Override
    public void setImmersiveMode() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, because viewModel is only usable once the base
        // class has created it.
        viewModel.titleLd.setValue(getString(R.string.title_plus_route));
    }

    public final PlusRouteIntroductionPresenter presenter = new PlusRouteIntroductionPresenter() {

        @Override
        public void onBackClick() {
            PlusRouteIntroductionActivity.this.onBackPressed();
        }

        @Override
        public void onShareClick() {
            // Opens the share screen from this activity as the starting context.
            ShareActivity.start(PlusRouteIntroductionActivity.this);
        }

        @Override
        public void onLoginClick() {
            // User info is read from Prefs on each click, so a login finished elsewhere is seen on
            // the next tap.
            UserInfo info = Prefs.getUserInfo();
            // When the user is already logged in, the click does nothing.
            if (!info.isUserLogin()) {
                UserSignInUpActivity.start(PlusRouteIntroductionActivity.this, true);
            }
        }
    };
}
