package com.cyreza.vpn.ui.home.user.account;

import android.content.Context;
import android.os.Bundle;

import com.cyreza.jetpack.mvvm.NavigateEnum;
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.LocaleMessages;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.BasePageBinding;
import com.cyreza.vpn.ui.home.share.ShareActivity;

import g.e.a.g_2;

import java.util.Objects;

/**
 * Account page. User info is requested on create and on reload, and afterwards follows
 * ApplicationModel.userInfoLd.
 */
public final class UserAccountActivity extends BindingViewModelActivity<BasePageBinding, UserAccountViewModel> {

    public static final int DEFAULT_VALUE = 0;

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
            // Goes through ShareActivity.start so its preparation step runs before the share page
            // opens.
            ShareActivity.start(UserAccountActivity.this);
        }

        @Override
        public void onSkip() {
        }

        @Override
        public void logout() {
            UserAccountActivity.this.viewModel.logout();
        }

        @Override
        public void back() {
            onBackPressed();
        }
    };

    @Override
    public int getPresenterVariableId() {
        return 1;
    }

    @Override
    public int getViewModelVariableId() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return 2131492893;
    }

    @Override
    public int getTitleViewId() {
        return 2131296430;
    }

    @Override
    public Class<UserAccountViewModel> getViewModelClass() {
        return UserAccountViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new UserAccountViewModel();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void useEventWhileNavigate(NavigateEnum navigateEnum) {
        // Compares the ordinal, so this page finishes on the first NavigateEnum constant. Moving
        // constants changes which event closes it.
        if (navigateEnum != null && navigateEnum.ordinal() == 0) {
            finish();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        this.viewModel.getUserInfo();
    }

    @Override
    public void initStatusBar() {
        g_2 barConfig = g_2.o(this);
        barConfig.l(2131296864);
        barConfig.p.a = -1;
        barConfig.e();
        g_2 fontConfig = g_2.o(this);
        fontConfig.k(true, 0.2f);
        fontConfig.g(true, 0.2f);
        fontConfig.e();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel.getUserInfo();
        viewModel.titleLd.i(getString(2131820922));
        // Every change to the global user info is pushed into this view model while the page is
        // started. The current value is also delivered on start, after getUserInfo has been
        // requested.
        ApplicationModel.userInfoLd.observe(this, userInfo -> viewModel.setUserInfo(userInfo));
    }

    @Override
    public void attachBaseContext(Context context) {
        // The saved language is applied before super. A null language throws NullPointerException
        // instead of reaching updateLocale.
        String language = Prefs.getLanguage();
        Objects.requireNonNull(context);
        Objects.requireNonNull(language);
        super.attachBaseContext(LocaleMessages.updateLocale(context, language));
    }
}
