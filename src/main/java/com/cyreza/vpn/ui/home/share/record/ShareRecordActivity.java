/*
 * Shows the user's share records as a list with pull-to-refresh and load-more, built on
 * BindingViewModelListActivity, which takes the adapter, RecyclerView and refresh layout from the
 * getters here. Every load goes through viewModel.loadData: true for the first load in onCreate,
 * for refresh and for retry, and false for load-more. The view model reports back through
 * onNavigate, where LOAD_DATA_FINISH calls loadFinish to end the running refresh or load-more. One
 * presenter instance is shared by the page binding and every list row.
 */
package com.cyreza.vpn.ui.home.share.record;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.jetpack.common.adapter.BaseBindingAdapter;
import com.cyreza.jetpack.common.adapter.MyBindingAdapter;
import com.cyreza.jetpack.common.divider.DividerDecoration;
import com.cyreza.jetpack.mvvm.NavigateEnum;
import com.cyreza.jetpack.mvvm.activity.BindingViewModelListActivity;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.LanguageUtil;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.ShareRecordBinding;
import com.cyreza.vpn.databinding.ShareRecordItemBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

public final class ShareRecordActivity extends BindingViewModelListActivity<ShareRecordBinding, ShareRecordViewModel> {

    /**
     * Adds nothing to BasePresenter; the page only handles the back click.
     */
    public interface ShareRecordPresenter extends BasePresenter {

    }

    /**
     * Handed to the page binding through createPresenter and to each row through
     * ShareRecordAdapter.
     */
    public final ShareRecordPresenter presenter = new ShareRecordPresenter() {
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
        return R.layout.activity_share_record;
    }

    @Override
    public int getPageContentView() {
        return R.id.dataPageContainer;
    }

    @Override
    public void onUserLoadMore() {
        // Load-more passes false, while pull-to-refresh and a retry pass true.
        viewModel.loadData(false);
    }

    @Override
    public void onUserRefresh() {
        viewModel.loadData(true);
    }

    @Override
    public Class<ShareRecordViewModel> provideViewModelClass() {
        return ShareRecordViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ShareRecordViewModel();
    }

    @Override
    public BasePresenter createPresenter() {
        return presenter;
    }

    @Override
    public MyBindingAdapter getAdapter() {
        // Builds a fresh adapter around this page's presenter on each call.
        return new ShareRecordAdapter(presenter);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Read from viewDataBinding; onCreate calls this for the divider only after
        // super.onCreate.
        return viewDataBinding.shareRecordListLV;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return viewDataBinding.refreshLayout;
    }

    @Override
    public void onNavigate(NavigateEnum navigateEnum) {
        // Only LOAD_DATA_FINISH is handled; every other navigation value is ignored on this page.
        if (navigateEnum == NavigateEnum.LOAD_DATA_FINISH) {
            loadFinish();
        }
    }

    @Override
    public void onPageRetryBtnClicked() {
        super.onPageRetryBtnClicked();
        // Retry reloads with true, like the first load.
        viewModel.loadData(true);
    }

    @Override
    public void setImmersiveMode() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request is sent before refresh and load-more are enabled and before the title
        // is set.
        viewModel.loadData(true);
        viewModel.titleLd.setValue(getString(R.string.title_share_record));
        // Both gestures route through onUserRefresh and onUserLoadMore, so overriding those
        // methods also changes what the gestures do.
        initRefreshLoadMore(true, true);
        // Row dividers take their color from colorLineA and their thickness from line_vp.
        getRecyclerView().addItemDecoration(new DividerDecoration(new DividerDecoration.Builder(this)
                .colorResId(R.color.colorLineA).sizeResId(R.dimen.line_vp)));

    }

    @Override
    public void attachBaseContext(Context context) {
        // The saved language is applied before super. A null language throws NullPointerException
        // instead of reaching attachBaseContext.
        String language = Prefs.getLanguage();
        Objects.requireNonNull(context);
        Objects.requireNonNull(language);
        super.attachBaseContext(LanguageUtil.INSTANCE.attachBaseContext(context, language));
    }

    /**
     * Static, so the adapter holds no reference to the activity, only to the presenter passed in.
     */
    public static class ShareRecordAdapter extends BaseBindingAdapter {

        public ShareRecordPresenter presenter;

        public ShareRecordAdapter(@NonNull ShareRecordPresenter presenter) {
            super();
            this.presenter = presenter;
        }

        @Override
        public int getItemVariableId() {
            // Rows use the same variable id, BR.viewModel, as the page binding.
            return BR.viewModel;
        }

        @Override
        public int getEmptyLayoutId() {
            return 0;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_share_record;
        }

        @Override
        public void onBindItem(ViewDataBinding viewDataBinding, int position) {
            // The cast relies on item_share_record generating ShareRecordItemBinding; each bound
            // row receives the page presenter.
            ShareRecordItemBinding itemBinding = (ShareRecordItemBinding) viewDataBinding;
            if (itemBinding != null) {
                itemBinding.setPresenter(presenter);
            }
        }
    }
}
