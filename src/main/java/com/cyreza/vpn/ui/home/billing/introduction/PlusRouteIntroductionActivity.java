package com.cyreza.vpn.ui.home.billing.introduction;

import android.graphics.Color;

import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.ActivityPlusRouteIntroductionBinding;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;

import j.i.b.g_2;

/**
 * 页面：增值线路权益介绍页面
 *
 */
public final class PlusRouteIntroductionActivity
        extends BindingViewModelActivity<ActivityPlusRouteIntroductionBinding, PlusRouteIntroductionViewModel> {

    /**
     * 页面LIstener/Presenter
     */
    public interface PlusRouteIntroductionPresenter extends BasePresenter {
        /**
         * Opens the share page; the route list uses the same share entry.
         */
        void onShareClick();
        void onLoginClick();
    }

    @Override
    public int getLayoutId() {
        return 2131492907;
    }

    @Override
    public int getHeaderViewId() {
        return 2131296430;
    }

    @Override
    public int getViewModelVariableId() {
        return 2;
    }

    @Override
    public int getPresenterVariableId() {
        return 1;
    }

    @Override
    public Class<PlusRouteIntroductionViewModel> getViewModelClass() {
        return PlusRouteIntroductionViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new PlusRouteIntroductionViewModel();
    }

    @Override
    public BasePresenter getPresenter() {
        // Returns the field built during construction, so it is never null once the activity
        // exists.
        return presenter;
    }

    @Override
    public void initStatusBar() {
        g.e.a.g_2 titleBar = g.e.a.g_2.o(this);
        titleBar.l(2131296864);
        titleBar.p.a = Color.WHITE;
        titleBar.e();
        g.e.a.g_2 darkBar = g.e.a.g_2.o(this);
        darkBar.k(true, 0.2f);
        darkBar.g(true, 0.2f);
        darkBar.e();
    }

    public final PlusRouteIntroductionPresenter presenter = new PlusRouteIntroductionPresenter() {

        @Override
        public void onBackClick() {
            PlusRouteIntroductionActivity.this.onBackPressed();
        }

        @Override
        public void onShareClick() {
            ShareActivity.start(PlusRouteIntroductionActivity.this);
        }

        // Only a user who is not logged in is sent to sign-in. For a logged-in user this click
        // does nothing.
        @Override
        public void onLoginClick() {
            UserInfo info = Prefs.getUserInfo();
            g_2.c(info,"Prefs.getUserInfo()");
            if (!info.isUserLogin()) {
                UserSignInUpActivity.start(PlusRouteIntroductionActivity.this, true);
            }
        }
    };
}
