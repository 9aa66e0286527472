package com.cyreza.vpn.ui.home.share.record;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.jetpack.common.adapter.BaseBindingAdapter;
import com.cyreza.jetpack.common.divider.DividerDecoration;
import com.cyreza.jetpack.mvvm.NavigateEnum;
import com.cyreza.jetpack.mvvm.activity.BindingViewModelListActivity;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.LocaleMessages;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.ShareRecordBinding;
import com.cyreza.vpn.databinding.ShareRecordItemBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import g.e.a.g_2;

import java.util.Objects;

/**
 * Paged list of share records with pull-to-refresh and load-more.
 */
public final class ShareRecordActivity extends BindingViewModelListActivity<ShareRecordBinding, ShareRecordViewModel> {

    public interface ShareRecordPresenter extends BasePresenter {

    }

    public final ShareRecordPresenter presenter = new ShareRecordPresenter() {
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
        return 2131492903;
    }

    @Override
    public int getTitleViewId() {
        return 2131296430;
    }

    @Override
    public void onLoadMore() {
        // Load-more passes false, while pull-to-refresh and onReload go through refresh or true.
        viewModel.loadRecords(false);
    }

    @Override
    public void onRefresh() {
        viewModel.loadRecords(true);
    }

    @Override
    public Class<ShareRecordViewModel> getViewModelClass() {
        return ShareRecordViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ShareRecordViewModel();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    public BaseBindingAdapter<?> createAdapter() {
        return new ShareRecordAdapter(presenter);
    }

    public RecyclerView getRecordList() {
        return viewDataBinding.shareRecordListLV;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return viewDataBinding.refreshLayout;
    }

    @Override
    public void useEventWhileNavigate(NavigateEnum navigateEnum) {
        // Matches by ordinal, so reordering the constants of NavigateEnum changes which event runs
        // these two refresh-layout calls.
        if (navigateEnum != null && navigateEnum.ordinal() == 8) {
            getRefreshLayout().l();
            getRefreshLayout().j();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        viewModel.refresh();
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
        // The first page is requested before the gesture listeners and the adapter are attached.
        viewModel.refresh();
        viewModel.titleLd.i(getString(2131820963));
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        refreshLayout.c0 = true;
        refreshLayout.G = true;
        getRefreshLayout().F = true;
        // Both gestures route through onRefresh and onLoadMore, so overriding those methods also
        // changes what the gestures do.
        getRefreshLayout().f0 = layout -> onRefresh();
        getRefreshLayout().u(layout -> onLoadMore());
        getRecordList().setAdapter(createAdapter());
        getRecordList().addItemDecoration(new DividerDecoration(new DividerDecoration.Builder(this)
                .colorResId(2131099750).sizeResId(2131165355)));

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

    /**
     * Every row gets the same presenter, the activity's own one, so the adapter keeps a reference
     * to the activity.
     */
    public static class ShareRecordAdapter extends BaseBindingAdapter {

        public ShareRecordPresenter presenter;

        public ShareRecordAdapter(@NonNull ShareRecordPresenter presenter) {
            super();
            this.presenter = presenter;
        }

        @Override
        public int getItemVariableId() {
            return 2;
        }

        @Override
        public int getEmptyLayoutId() {
            return 0;
        }

        @Override
        public int getItemLayoutId() {
            return 2131492950;
        }

        @Override
        public void onBindItem(ViewDataBinding viewDataBinding, int position) {
            // The cast assumes the layout from getItemLayoutId generates ShareRecordItemBinding;
            // any other layout throws ClassCastException. A null binding is skipped.
            ShareRecordItemBinding itemBinding = (ShareRecordItemBinding) viewDataBinding;
            if (itemBinding != null) {
                itemBinding.setPresenter(presenter);
            }
        }
    }
}
