/*
 * Shows the user's subscription history as two lists, valid and expired, inside a pull-to-refresh
 * layout. onCreate asks the view model to load the history and sets the title through it. It then
 * registers refresh and load-more listeners built with this activity, and gives each list its own
 * adapter and divider. When the view model sends LOAD_DATA_FINISH, both the refresh and load-more
 * indicators are stopped, and the retry button reloads the history. Views are looked up through
 * findCachedViewById, which keeps a lookup per id in viewCache.
 */
package com.cyreza.vpn.ui.home.billing.history;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.jetpack.common.adapter.BaseBindingAdapter;
import com.cyreza.jetpack.common.divider.ListDividerDecoration;
import com.cyreza.jetpack.mvvm.NavigateEnum;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.databinding.ActivityBillingSubscribeHistoryBinding;
import com.cyreza.vpn.databinding.ItemBillingSubscribeHistoryBinding;
import com.cyreza.vpn.ui.home.MultiLanguageBindingViewModelActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

/**
 * 页面：消费记录页面(已购买成功的消费记录/已过期消费记录)
 *
 */
public final class BillingSubscribeHistoryActivity extends MultiLanguageBindingViewModelActivity<ActivityBillingSubscribeHistoryBinding, BillingSubscribeHistoryViewModel> {

    public static final int defaultIndex = 0;

    // 已查找视图的缓存
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_billing_subscribe_history;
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
    public Class<BillingSubscribeHistoryViewModel> provideViewModelClass() {
        return BillingSubscribeHistoryViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new BillingSubscribeHistoryViewModel();
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns the presenter field declared at the end of the class; field initializers run
        // during construction, so it is already set when lifecycle methods use it.
        return presenter;
    }

    /**
     * 界面视图消息处理
     * @param message 消息类型
     */
    @Override
    public void onNavigate(NavigateEnum message) {
        // Only LOAD_DATA_FINISH is handled and other messages are ignored. Both finish calls are
        // made because one message ends the load whichever gesture, refresh or load-more, started
        // it.
        if (message == NavigateEnum.LOAD_DATA_FINISH) {
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedViewById(R.id.refreshLayout);
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setImmersiveMode() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init();
    }

    @Override
    public void onPageRetryBtnClicked() {
        super.onPageRetryBtnClicked();
        // The base retry handling runs first, then the same load as in onCreate is issued again.
        viewModel.loadHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel is used right after super.onCreate, so the base class must have created it by
        // then.
        viewModel.loadHistory();
        // 页面标题内容设置
        // The title goes through the view model so the bound layout shows it.
        viewModel.titleLd.setValue(getString(R.string.title_subscribe_history));
        // layout
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedViewById(R.id.refreshLayout);
        // Both gestures are enabled; the listeners below receive this activity and decide what
        // each gesture loads.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));
        smartRefreshLayout.setOnLoadMoreListener(new HistoryLoadMoreListener(this));
        // 数据刷新和处理
        RecyclerView subsValidListLV = (RecyclerView) findCachedViewById(R.id.subsValidListLV);
        // Each list gets its own adapter instance, but both hand items the same activity
        // presenter.
        subsValidListLV.setAdapter(new BillingHistoryAdapter(presenter));
        RecyclerView subsExpiredListLV = (RecyclerView) findCachedViewById(R.id.subsExpiredListLV);
        subsExpiredListLV.setAdapter(new BillingHistoryAdapter(presenter));

        // Each list gets a separate decoration built from the same color and line_vp size
        // resources.
        subsValidListLV.addItemDecoration(
                new ListDividerDecoration(new ListDividerDecoration.Builder(this)
                        .colorResId(R.color.colorLineA)
                        .sizeResId(R.dimen.line_vp))
        );
        subsExpiredListLV.addItemDecoration(
                new ListDividerDecoration(new ListDividerDecoration.Builder(this)
                        .colorResId(R.color.colorLineA)
                        .sizeResId(R.dimen.line_vp))
        );
    }

    /**
     * On the first call the map is created lazily. A hit returns the stored view, and a miss calls
     * findViewById and stores the result. For example, onCreate stores refreshLayout, and
     * onNavigate later gets it from the map. A null result is stored too, so the next call for
     * that id repeats findViewById. Entries are never removed while the activity lives.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Declares nothing beyond BasePresenter, so onBackClick is the only method the presenter below
     * implements.
     */
    public interface BillingHistoryPresenter extends BasePresenter {

    }

    /**
     * Binds each history item with the item layout, puts the row data under BR.viewModel, and sets
     * the shared presenter on every row binding.
     */
    public static class BillingHistoryAdapter extends BaseBindingAdapter {
        public BillingHistoryPresenter presenter;

        @Override
        public void onBindItem(ViewDataBinding binding, int viewType) {
            ItemBillingSubscribeHistoryBinding billingBinding = (ItemBillingSubscribeHistoryBinding) binding;
            // Casting a null binding gives null, so this check skips rows without a binding
            // instead of calling setPresenter on null.
            if(billingBinding == null) {
                return;
            }
            billingBinding.setPresenter(presenter);
        }

        @Override
        public int getItemVariableId() {
            return BR.viewModel;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_billing_subscribe_history;
        }

        @Override
        public int getEmptyLayoutId() {
            // Returns 0 instead of a layout resource; the route list adapter supplies
            // view_simple_empty here, and what 0 means is decided by BaseBindingAdapter.
            return 0;
        }

        public BillingHistoryAdapter(BillingHistoryPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * 页面Listener/Presenter
     */
    public final BillingHistoryPresenter presenter = new BillingHistoryPresenter() {
        // Back clicks from the bound layout go to the activity's own back handling.
        @Override
        public void onBackClick() {
            BillingSubscribeHistoryActivity.this.onBackPressed();
        }
    };
}
