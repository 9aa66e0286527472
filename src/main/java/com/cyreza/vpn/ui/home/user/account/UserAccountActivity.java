/*
 * Account page controller: its presenter opens the share page, signs the user out through the view
 * model, and handles back. The page closes itself only from onNavigate, never directly from
 * logout. The saved language is applied to the context before the base class attaches it.
 */
package com.cyreza.vpn.ui.home.user.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.cyreza.jetpack.mvvm.NavigateEnum;
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.LanguageUtil;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.BasePageBinding;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Objects;

/**
 * Account page. User info is requested on create and on reload, and afterwards follows
 * ApplicationModel.userInfo.
 */
public final class UserAccountActivity extends BindingViewModelActivity<BasePageBinding, UserAccountViewModel> {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Callbacks the layout binds through BR.presenter.
     */
    public interface UserAccountPresenter extends BasePresenter {
        /**
         * 跳转到分享页面
         */
        void openShare();

        void onSkip();

        /**
         * 登出账号
         */
        void logout();
    }

    public final UserAccountPresenter presenter = new UserAccountPresenter() {

        @Override
        public void openShare() {
            // Goes through ShareActivity.start instead of a bare intent so that prepareShare runs
            // first.
            ShareActivity.start(UserAccountActivity.this);
        }

        @Override
        public void onSkip() {
        }

        @Override
        public void logout() {
            // Only delegates; the page closes if the view model later navigates with the first
            // NavigateEnum constant.
            UserAccountActivity.this.viewModel.logout();
        }

        @Override
        public void onBackClick() {
            onBackPressed();
        }
    };

    @Override
    public int getBindingPresenterId() {
        return BR.presenter;
    }

    @Override
    public int getBindingViewModelId() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_account;
    }

    @Override
    public int getPageContentView() {
        return R.id.dataPageContainer;
    }

    @Override
    public Class<UserAccountViewModel> provideViewModelClass() {
        return UserAccountViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new UserAccountViewModel();
    }

    @Override
    public BasePresenter createPresenter() {
        return presenter;
    }

    @Override
    public void onNavigate(NavigateEnum navigateEnum) {
        // Ordinal 0 is the first declared NavigateEnum constant, so reordering that enum changes
        // which value closes this page; null is ignored.
        if (navigateEnum != null && navigateEnum.ordinal() == 0) {
            finish();
        }
    }

    @Override
    public void onPageRetryBtnClicked() {
        super.onPageRetryBtnClicked();
        // Retry requests user info again after the base class has handled the click.
        this.viewModel.getUserInfo();
    }

    @Override
    public void setImmersiveMode() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // User info is requested before the title is set and before the observer is attached.
        this.viewModel.getUserInfo();
        viewModel.titleLd.setValue(getString(R.string.title_account));
        // LiveData hands a newly active observer its current value, so user info already held is
        // also passed to setUserInfo; later emissions follow while this activity's lifecycle
        // allows.
        ApplicationModel.INSTANCE.getUserInfo().observe(this, userInfo -> viewModel.setUserInfo(userInfo));
    }

    @Override
    public void attachBaseContext(Context context) {
        // The saved language is applied before super. A null language throws NullPointerException
        // instead of reaching LanguageUtil.
        String language = Prefs.getLanguage();
        Objects.requireNonNull(context);
        Objects.requireNonNull(language);
        super.attachBaseContext(LanguageUtil.INSTANCE.attachBaseContext(context, language));
    }
}
