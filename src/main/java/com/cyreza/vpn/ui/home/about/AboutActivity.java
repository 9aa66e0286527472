package com.cyreza.vpn.ui.home.about;

import android.content.Context;
import android.os.Bundle;

import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.AboutInfo;
import com.cyreza.vpn.data.bean.VersionUpdateInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt;

import app.main.jetpack.mvvm.presenter.BasePresenter;
import app.main.jetpack.mvvm.viewmodel.BaseViewModel;
import app.main.vpn.LocaleMessages;
import app.main.vpn.databinding.ActivityGlAboutBinding;
import app.main.vpn.ui.home.about.AboutViewModel;
import app.main.vpn.ui.home.about.VersionUpdateObserver;

/**
 * About(关于) Module
 */
public final class AboutActivity extends BindingViewModelActivity<ActivityGlAboutBinding, AboutViewModel> {

    /**
     * Click handlers bound into the layout through getPresenter. Each one reads the view model's
     * current value and does nothing while that value, or the field it needs, is still null.
     */
    public final AboutCallback listener = new AboutCallback() {
        @Override
        public void onBackClick() {
            onBackPressed();
        }

        @Override
        public void onServiceClick() {
            AboutInfo info = viewModel.aboutInfo.d();
            if (info != null) {
                String url = info.getServerUrl();
                if (url != null) {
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
            AboutInfo info = viewModel.aboutInfo.d();
            if (info != null) {
                // Reads the content field, the same one onContentClick copies.
                String url = info.getContent();
                if (url != null) {
                    f.w.a.D(AboutActivity.this, url);
                }
            }
        }

        @Override
        public void onPrivacyClick() {
            AboutInfo info = viewModel.aboutInfo.d();
            if (info != null) {
                String url = info.getPrivacy();
                if (url != null) {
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
            AboutInfo info = viewModel.aboutInfo.d();
            if (info != null) {
                String contact = info.getContact();
                if (contact != null) {
                    copyToClipboard(contact, getString(R.string.copy));
                }
            }
        }

        @Override
        public void onContentClick() {
            AboutInfo info = viewModel.aboutInfo.d();
            if (info != null) {
                String content = info.getContent();
                if (content != null) {
                    copyToClipboard(content, getString(R.string.copy));
                }
            }
        }

        @Override
        public void onCheckUpdate() {
            VersionUpdateInfo info = viewModel.versionUpdateInfo.d();
            if (info != null) {
                // A forced update returns early, so the call below runs only for updates that are
                // not forced.
                if (info.forceUpdate()) {
                    return;
                }
                f.w.a.o();
            }
        }

        @Override
        public void onUpdateClick() {
            VersionUpdateInfo info = viewModel.versionUpdateInfo.d();
            if (info != null) {
                String url = info.getAppUrl();
                if (url != null) {
                    VersionUpdateInfo versionUpdateInfo = viewModel.versionUpdateInfo.d();
                    Boolean force = versionUpdateInfo != null
                            ? versionUpdateInfo.forceUpdate()
                            : null;
                    // Only a non-forced update makes the extra call before the download url is
                    // opened.
                    if (!force) {
                        f.w.a.o();
                    }
                    f.w.a.D(AboutActivity.this, url);
                }
            }
        }

        @Override
        public void onRefreshClick() {
            viewModel.checkUpdate(true, false);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_gl_about;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getPresenterVariableId() {
        return 1;
    }

    @Override
    public void initImmersionBar() {
        g.e.a.g_2 immersionBar = g.e.a.g_2.o(this);
        immersionBar.l(2131296864);
        immersionBar.p.a = -1;
        immersionBar.e();

        g.e.a.g_2.o(this)
                .k(true, 0.2f)
                .g(true, 0.2f)
                .e();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is registered before loadData(), so it is in place when the data arrives.
        viewModel.versionUpdateInfo.e(this, new VersionUpdateObserver<>(this));
        viewModel.titleLd.i(getString(R.string.title_about));
        viewModel.loadData();
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload repeats the same load that onCreate starts.
        viewModel.loadData();
    }

    @Override
    public BaseViewModel createViewModel() {
        return new AboutViewModel();
    }

    @Override
    public int getViewModelVariableId() {
        return 2;
    }

    @Override
    public Class<AboutViewModel> getViewModelClass() {
        return AboutViewModel.class;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped with the stored language before any resource is read. Every
        // getString call in this screen then returns that locale's text.
        String lang = Prefs.getLanguage();
        super.attachBaseContext(LocaleMessages.wrap(newBase, lang));
    }

    @Override
    public BasePresenter getPresenter() {
        // This returns the same instance every time, so the layout always binds the one listener.
        return listener;
    }

    /**
     * Actions the layout can trigger. onBackClick is inherited from BasePresenter.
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
