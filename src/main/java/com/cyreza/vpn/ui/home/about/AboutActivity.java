/*
 * Shows an about page whose links, contact text and version state come from AboutViewModel's
 * LiveData. It binds an AboutCallback listener as the layout presenter. onCreate registers a
 * version-update observer, sets the title and starts loadData, and the retry button runs loadData
 * again. Each callback reads the current value of aboutInfo or the version LiveData at click time
 * and does nothing when that value or the needed field is null. The base context is wrapped with
 * the language stored in Prefs before onCreate, so string lookups follow that setting.
 */
package com.cyreza.vpn.ui.home.about;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.cyreza.jetpack.common.utils.Kits;
import com.cyreza.jetpack.dialogs.DialogUtils;
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.LanguageUtil;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.AboutInfo;
import com.cyreza.vpn.data.bean.VersionUpdateInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.ActivityGlAboutBinding;
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt;
import com.gyf.immersionbar.ImmersionBar;

/**
 * About(关于) Module
 */
public final class AboutActivity extends BindingViewModelActivity<ActivityGlAboutBinding, AboutViewModel> {

    /**
     * A single listener instance is returned by createPresenter. Its callbacks read viewModel
     * fields only when clicked, so taps do nothing until loadData has filled aboutInfo.
     */
    public final AboutCallback listener = new AboutCallback() {
        @Override
        public void onBackClick() {
            // onBackClick comes from BasePresenter, since AboutCallback does not declare it, and
            // it hands off to the activity's normal back handling.
            onBackPressed();
        }

        @Override
        public void onServiceClick() {
            // Null until loadData delivers a value, so an early tap is ignored.
            AboutInfo info = viewModel.aboutInfo.getValue();
            if (info != null) {
                String url = info.getServerUrl();
                if (url != null) {
                    // The service URL opens inside the in-app web view, titled with title_service.
                    // onLinkClick instead hands its site URL to the system browser.
                    WebViewActivityKt.startWebViewActivity(
                            AboutActivity.this,
                            getString(R.string.title_service),
                            url
                    );
                }
            }
        }

        @Override
        public void onLinkClick() {
            AboutInfo info = viewModel.aboutInfo.getValue();
            if (info != null) {
                String url = info.getSiteUrl();
                if (url != null) {
                    Kits.launchSystemBrowser(AboutActivity.this, url);
                }
            }
        }

        @Override
        public void onPrivacyClick() {
            AboutInfo info = viewModel.aboutInfo.getValue();
            if (info != null) {
                String url = info.getPrivacy();
                if (url != null) {
                    // The privacy URL also opens in the in-app web view, titled with
                    // title_privacy.
                    WebViewActivityKt.startWebViewActivity(
                            AboutActivity.this,
                            getString(R.string.title_privacy),
                            url
                    );
                }
            }
        }

        @Override
        public void onContactClick() {
            AboutInfo info = viewModel.aboutInfo.getValue();
            if (info != null) {
                String contact = info.getContact();
                if (contact != null) {
                    // The contact text goes to copyToClipboard with the copy string as the second
                    // argument. onContentClick does the same with the content text.
                    copyToClipboard(contact, getString(R.string.copy));
                }
            }
        }

        @Override
        public void onContentClick() {
            AboutInfo info = viewModel.aboutInfo.getValue();
            if (info != null) {
                String content = info.getContent();
                if (content != null) {
                    copyToClipboard(content, getString(R.string.copy));
                }
            }
        }

        @Override
        public void onCheckUpdate() {
            VersionUpdateInfo info = viewModel.getVersionInfoLd().getValue();
            if (info != null) {
                // A forced update returns early and leaves the dialog showing. Otherwise the
                // dialog is dismissed. With no version info, nothing happens.
                if (info.forceUpdate()) {
                    return;
                }
                DialogUtils.dismissDialog();
            }
        }

        @Override
        public void onUpdateClick() {
            VersionUpdateInfo info = viewModel.getVersionInfoLd().getValue();
            if (info != null) {
                String url = info.getAppUrl();
                if (url != null) {
                    VersionUpdateInfo versionUpdateInfo = viewModel.getVersionInfoLd().getValue();
                    Boolean force = versionUpdateInfo != null
                            ? versionUpdateInfo.forceUpdate()
                            : null;
                    // A non-forced update closes the dialog before the browser opens. For example,
                    // when forceUpdate() is true, dismissDialog is skipped but the app URL is
                    // still launched.
                    if (!force) {
                        DialogUtils.dismissDialog();
                    }
                    Kits.launchSystemBrowser(AboutActivity.this, url);
                }
            }
        }

        @Override
        public void onRefreshClick() {
            // Starts a fresh version check with the flags true and false. Any value later set on
            // getVersionInfoLd reaches the observer registered in onCreate.
            viewModel.checkVersion(true, false);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_gl_about;
    }

    @Override
    public int getPageContentView() {
        return R.id.dataPageContainer;
    }

    @Override
    public int getBindingPresenterId() {
        return BR.presenter;
    }

    @Override
    public void setImmersiveMode() {
        // The 0.2f arguments are the darkening alpha ImmersionBar applies when the device cannot
        // show dark status or navigation icons.
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is bound to this activity as LifecycleOwner, so version updates stop once
        // the activity is destroyed.
        viewModel.getVersionInfoLd().observe(this, new VersionUpdateObserver<>(this));
        viewModel.titleLd.setValue(getString(R.string.title_about));
        // The same call serves as the retry action in onPageRetryBtnClicked.
        viewModel.loadData();
    }

    @Override
    public void onPageRetryBtnClicked() {
        // super runs first, then loadData repeats the request made in onCreate.
        super.onPageRetryBtnClicked();
        viewModel.loadData();
    }

    @Override
    public BaseViewModel createViewModel() {
        return new AboutViewModel();
    }

    @Override
    public int getBindingViewModelId() {
        return BR.viewModel;
    }

    @Override
    public Class<AboutViewModel> provideViewModelClass() {
        return AboutViewModel.class;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the Prefs language must be applied here for getString
        // calls, such as the title set in onCreate, to use it.
        String lang = Prefs.getLanguage();
        super.attachBaseContext(LanguageUtil.INSTANCE.attachBaseContext(newBase, lang));
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns the listener field. getBindingPresenterId supplies BR.presenter as the binding
        // variable id it pairs with.
        return listener;
    }

    /**
     * Click contract for the about layout. The listener implements these members plus onBackClick
     * from BasePresenter.
     */
    public interface AboutCallback extends BasePresenter {
        void onContactClick();

        void onRefreshClick();

        void onCheckUpdate();

        void onUpdateClick();

        void onPrivacyClick();

        void onServiceClick();

        void onContentClick();

        void onLinkClick();
    }
}
