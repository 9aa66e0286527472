/*
 * Adds pull-to-refresh and load-more wiring to the ViewModel activity, using a SmartRefreshLayout
 * and a RecyclerView supplied by the subclass. A subclass calls initRefreshLoadMore once its views
 * exist; refresh and load-more gestures then go to onUserRefresh and onUserLoadMore, and
 * loadFinish ends both indicators when a load completes.
 */
package com.cyreza.jetpack.mvvm.activity;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.jetpack.common.adapter.MyBindingAdapter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class BindingViewModelListActivity<VD extends ViewDataBinding, VM extends BaseViewModel> extends BindingViewModelActivity<VD, VM>{

    /**
     * Ends both the refresh and the load-more indicators, so it can be called after either kind of
     * load without knowing which one ran.
     */
    protected void loadFinish() {
        getRefreshLayout().finishRefresh();
        getRefreshLayout().finishLoadMore();
    }

    protected abstract void onUserRefresh();

    protected abstract void onUserLoadMore();

    protected abstract SmartRefreshLayout getRefreshLayout();

    protected abstract RecyclerView getRecyclerView();

    protected abstract MyBindingAdapter getAdapter();

    protected void initRefreshLoadMore(boolean refreshEnable, boolean loadmoreEnable) {
        // Missing views throw IllegalArgumentException, and a null refresh layout also fails the
        // instanceof check. The adapter is attached only after the listeners are set.
        if (getRecyclerView() == null) {
            throw new IllegalArgumentException("asign recyclerView by using getRecyclerView() method");
        }
        if (getRefreshLayout() == null || !(getRefreshLayout() instanceof SmartRefreshLayout)) {
            throw new IllegalArgumentException("asign refreshLayout by using getRefreshLayout() method only support SmartRefreshLayout");
        } else {
            getRefreshLayout().setEnableLoadMore(loadmoreEnable);
            getRefreshLayout().setEnableRefresh(refreshEnable);
            getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    onUserRefresh();
                }
            });

            getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    onUserLoadMore();
                }
            });

        }
        getRecyclerView().setAdapter(getAdapter());
    }
}
