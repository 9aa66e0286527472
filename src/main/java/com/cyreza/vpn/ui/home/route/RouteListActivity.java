/*
 * Lists the available routes and returns to the caller once a usable route is picked. onCreate
 * sets the title, starts loadRouteList, observes the app-wide route list LiveData in
 * ApplicationModel, and attaches the adapter with a divider. A tap on a route checks login and
 * plus level for non-basic routes and records the choice through viewModel.selectRoute. It then
 * finishes with RESULT_OK only if that route is not already connected and the network is up.
 * Unlike the billing pages, this class extends BindingViewModelActivity and applies the stored
 * language itself in attachBaseContext.
 */
package com.cyreza.vpn.ui.home.route;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.jetpack.common.adapter.BaseBindingAdapter;
import com.cyreza.jetpack.common.utils.Kits;
import com.cyreza.jetpack.common.divider.ListDividerDecoration;
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.ApplicationModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.LanguageUtil;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.RouteBean;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;
import com.cyreza.vpn.databinding.ActivityRouteListBinding;
import com.cyreza.vpn.databinding.ItemRouteListBinding;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 页面：线路列表显示页面
 *
 */
public final class RouteListActivity extends BindingViewModelActivity<ActivityRouteListBinding, RouteListViewModel> {

    public static final int defaultIndex = 0;

    // 已查找视图的缓存
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_route_list;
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
    public Class<RouteListViewModel> provideViewModelClass() {
        return RouteListViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new RouteListViewModel();
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns listPresenter, the object that both the rows and the page layout call back into.
        return listPresenter;
    }
    /**
     * 语言定位
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // The stored language is applied to the context before it reaches super, so resource
        // lookups such as the title in onCreate use the wrapped context.
        String language = Prefs.getLanguage();
        newBase = LanguageUtil.INSTANCE.attachBaseContext(newBase,language);
        super.attachBaseContext(newBase);
    }

    @Override
    public void setImmersiveMode() {
        // Two ImmersionBar chains are each initialised: the first sets the toolbar and a white
        // status bar, and the second sets dark status-bar and navigation icons.
        ImmersionBar titleBar = ImmersionBar.with(this);
        titleBar.titleBar(R.id.toolbar);
        titleBar.statusBarColorInt(Color.WHITE);
        titleBar.init();
        ImmersionBar darkBar = ImmersionBar.with(this);
        darkBar.statusBarDarkFont(true, 0.2f);
        darkBar.navigationBarDarkIcon(true, 0.2f);
        darkBar.init();
    }

    @Override
    public void onPageRetryBtnClicked() {
        super.onPageRetryBtnClicked();
        // Retry repeats the same route-list request that onCreate issues.
        viewModel.loadRouteList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面标题内容设置
        viewModel.titleLd.setValue(getString(R.string.title_route_list));
        // 数据刷新和处理
        viewModel.loadRouteList();
        // The observer is bound to this activity's lifecycle, so route list updates stop reaching
        // it once the activity is destroyed.
        ApplicationModel.INSTANCE.getRouteListLd().observe(this, new RouteListObserver<>(this));

        // The divider uses line_route for its size, unlike the billing lists, which use line_vp.
        ListDividerDecoration.Builder dividerBuilder = new ListDividerDecoration.Builder(this)
                .colorResId(R.color.colorLineA)
                .sizeResId(R.dimen.line_route);
        RecyclerView routeListView = (RecyclerView) findCachedViewById(R.id.routeListLV);
        routeListView.addItemDecoration(
                new ListDividerDecoration(dividerBuilder)
        );

        routeListView.setAdapter(new RouteListAdapter(listPresenter));
    }

    /**
     * Same cache as the billing page: a lazy map, and a miss calls findViewById and stores the
     * result. A null result is stored, so later calls for that id look it up again.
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

    public static class RouteListAdapter extends BaseBindingAdapter<RouteBean> {
        public RouteListPresenter presenter;
        public RouteListAdapter(RouteListPresenter presenter) {
            super();
            this.presenter = presenter;
        }

        @Override
        public void onBindItem(ViewDataBinding binding, int viewType) {
            // A null binding stays null after the cast, and the guard below returns before
            // setPresenter is called.
            ItemRouteListBinding routeBinding = (ItemRouteListBinding) binding;
            if(routeBinding == null) {
                return;
            }
            routeBinding.setPresenter(presenter);
        }

        @Override
        public int getItemVariableId() {
            return BR.viewModel;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_route_list;
        }

        @Override
        public int getEmptyLayoutId() {
            // An empty route list shows the library's simple empty layout.
            return com.qqc.jetpack.R.layout.view_simple_empty;
        }
    }

    public interface RouteListPresenter extends BasePresenter {
        void onLoadStart();
        void onLoadEnd();
        void onRouteClick(RouteBean route);
        void onShareClick();
    }

    /**
     * 页面Listener/Presenter
     */
    public final RouteListPresenter listPresenter = new RouteListPresenter() {
        @Override
        public void onLoadStart() {
            // Row bindings call onLoadStart and onLoadEnd to switch the view model's loading flag
            // on and off.
            RouteListActivity.this.viewModel.setLoading(true);
        }

        @Override
        public void onLoadEnd() {
            RouteListActivity.this.viewModel.setLoading(false);
        }

        @Override
        public void onBackClick() {
            RouteListActivity.this.onBackPressed();
        }

        @Override
        public void onShareClick() {
            ShareActivity.start(RouteListActivity.this);
        }

        @Override
        public void onRouteClick(RouteBean route) {
            // Basic routes skip both checks. For other routes, a user who is not logged in goes to
            // sign-in, and a logged-in user without plus level goes to the share screen. Either
            // case returns before any selection is made.
            if (!route.isRouteTypeBasic()) {
                UserInfo info = Prefs.getUserInfo();
                if (!info.isUserLogin()) {
                    UserSignInUpActivity.start(RouteListActivity.this, true);
                    return;
                }
                UserInfo userInfo = Prefs.getUserInfo();
                if (!userInfo.isUserPlusLevel()) {
                    ShareActivity.start(RouteListActivity.this);
                    return;
                }
            }
            // The route is selected before the connection and network checks, so a route that is
            // already connected, or a tap with no network, still updates the selection.
            viewModel.selectRoute(true, route);
            // A route that is already connected leaves the page open with no result set.
            if (route.isConnected()) {
                return;
            }
            // With no network the user gets a toast and stays on the page, while the selection
            // made above is kept.
            if (!Kits.NetWork.isNetworkAvailable(RouteListActivity.this)) {
                Toast.makeText(RouteListActivity.this, R.string.toast_network_unavailable, Toast.LENGTH_SHORT).show();
                return;
            }
            // Clears the connected flag on every route in the shared app-wide list, including the
            // one just chosen, before the page closes.
            Iterator<RouteBean> iterator = ApplicationModel.INSTANCE.getRouteList().iterator();
            while (iterator.hasNext()) {
                RouteBean item = iterator.next();
                item.setConnected(false);
            }
            // 返回结果
            // The result intent has no extras; the caller gets only RESULT_OK, and the choice
            // itself is passed through selectRoute.
            RouteListActivity.this.setResult(RESULT_OK, new Intent());
            // setResult is called before finish so that RESULT_OK is what the caller receives.
            RouteListActivity.this.finish();
        }
    };
}
