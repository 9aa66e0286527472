/*
 * Runs the invite page: it shows share information loaded by ShareViewModel and lets the user send
 * or copy the invitation text, sign in, or open the share records. Share info is reloaded from
 * three places: every emission of the app-wide user info observed in onCreate, every onResume, and
 * the retry button. The presenter below is the object the layout binds to through BR.presenter,
 * and its share and copy actions both read the same text from viewModel.shareInfoData. Callers
 * should enter through start so that ApplicationModel.prepareShare runs before the page opens.
 */
package com.cyreza.vpn.ui.home.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;

import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.LanguageUtil;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.ShareInfo;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.BasePageBinding;
import com.cyreza.vpn.ui.home.share.record.ShareRecordActivity;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

import java.util.Objects;

public final class ShareActivity extends BindingViewModelActivity<BasePageBinding, ShareViewModel> {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Actions the layout triggers; onBackClick is inherited from BasePresenter and implemented
     * alongside these.
     */
    public interface SharePresenter extends BasePresenter {
        /** 打开登录页面 */
        void openLogin();

        /**
         * 请求分享
         */
        void share();

        /**
         * 打开分享记录页
         */
        void openShareRecords();

        /**
         * 请求登录，如果未登录则打开登录页面<br>
         * 如果已登录则不做操作
         */
        void requireLogin();

        /**
         * 复制邀请链接文本
         */
        void copyInvitation();
    }

    /**
     * One instance serves both the field and createPresenter, so the layout and this activity hold
     * the same object.
     */
    public final SharePresenter presenter = new SharePresenter() {
        @Override
        public void openLogin() {
            // Opens sign-in with false, whereas requireLogin passes true.
            UserSignInUpActivity.start(ShareActivity.this, false);
        }

        @Override
        public void share() {
            // Every link from the LiveData down to the string is null-checked, so share does
            // nothing until share info has loaded; an empty string, unlike in copyInvitation, is
            // still sent.
            LiveData<ShareInfo> shareInfoData = viewModel.shareInfoData;
            if (shareInfoData != null) {
                ShareInfo shareInfo = shareInfoData.getValue();
                if (shareInfo != null) {
                    ObservableField<String> shareContent = shareInfo.getShareContentField();
                    if (shareContent != null) {
                        String content = shareContent.get();
                        if (content != null) {
                            Logger.d("shareInfo = " + content);
                            // A plain-text ACTION_SEND carries the invitation in EXTRA_TEXT with
                            // an empty subject, so any app that accepts shared text can receive
                            // it.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "");
                            intent.putExtra(Intent.EXTRA_TEXT, content);
                            ShareActivity.this.startActivity(intent);
                        }
                    }
                }
            }
        }

        @Override
        public void openShareRecords() {
            ShareActivity.this.startActivity(new Intent(ShareActivity.this, ShareRecordActivity.class));
        }

        @Override
        public void requireLogin() {
            // While no user info is loaded nothing happens; sign-in opens only when the info
            // exists and reports that the user is not logged in.
            UserInfo userInfo = viewModel.userInfoData.getValue();
            if (userInfo != null) {
                if (!userInfo.isUserLogin()) {
                    UserSignInUpActivity.start(ShareActivity.this, true);
                }
            }
        }

        @Override
        public void copyInvitation() {
            ShareInfo shareInfo = viewModel.shareInfoData.getValue();
            if (shareInfo != null) {
                ObservableField<String> shareContent = shareInfo.getShareContentField();
                if (shareContent != null) {
                    String content = shareContent.get();
                    if (content != null) {
                        // Empty text is dropped here, so the clipboard is left alone and the
                        // copied toast is not shown.
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        ShareActivity.this.copyToClipboard(content, getString(R.string.toast_invitation_copied));
                    }
                }
            }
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
        return R.layout.activity_share;
    }

    @Override
    public int getPageContentView() {
        return R.id.dataPageContainer;
    }

    @Override
    public Class<ShareViewModel> provideViewModelClass() {
        return ShareViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ShareViewModel();
    }

    @Override
    public BasePresenter createPresenter() {
        return presenter;
    }

    @Override
    public void onPageRetryBtnClicked() {
        super.onPageRetryBtnClicked();
        // Retry reloads share info after the base class has handled the click.
        viewModel.loadShareInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the invitation after the user returns from sign-in
        // or from the records page.
        viewModel.loadShareInfo();
    }

    @Override
    public void setImmersiveMode() {
        // The toolbar is used as the title bar, with a white status bar and dark status and
        // navigation icons.
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel.titleLd.setValue(getString(R.string.title_share));
        // The observer is bound to this activity's lifecycle, and each user info change, such as a
        // sign-in, reloads share info, so a load can come both from here and from onResume.
        ApplicationModel.INSTANCE.getUserInfo().observe(this, userInfo -> viewModel.loadShareInfo());
    }

    public static void start(@NonNull Context context) {
        // prepareShare runs on ApplicationModel before the launch intent is sent.
        ApplicationModel.INSTANCE.prepareShare();
        context.startActivity(new Intent(context, ShareActivity.class));
    }

    @Override
    public void attachBaseContext(Context context) {
        // The context is wrapped with the saved language before super, so every string this page
        // resolves, including the title, uses that language. A null language throws
        // NullPointerException here before attachBaseContext is called.
        String language = Prefs.getLanguage();
        Objects.requireNonNull(context);
        Objects.requireNonNull(language);
        super.attachBaseContext(LanguageUtil.INSTANCE.attachBaseContext(context, language));
    }
}
