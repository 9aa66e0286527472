package com.cyreza.vpn.ui.home.billing;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.vpn.R;
import com.cyreza.vpn.ui.home.billing.util.BillingClientLifecycle;

import app.main.jetpack.common.adapter.BaseBindingAdapter;
import app.main.jetpack.common.divider.HorizontalDividerItemDecoration;
import app.main.jetpack.mvvm.presenter.BasePresenter;
import app.main.jetpack.mvvm.viewmodel.BaseViewModel;
import app.main.vpn.databinding.ActivityGlSubscribeBinding;
import app.main.vpn.databinding.ViewSubscribeBinding;
import app.main.vpn.ui.home.billing.BillingViewModel;
import app.main.vpn.ui.home.billing.PurchaseStateObserver;
import app.main.vpn.ui.home.billing.PurchaseUpdateObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Billing Module
 */
public final class BillingSubscribeActivity extends BindingViewModelActivity<ActivityGlSubscribeBinding, BillingViewModel> {

    /**
     * Static, so it outlives this activity. Every onCreate reassigns it from getInstance with the
     * application.
     */
    public static BillingClientLifecycle lifecycle;

    /**
     * Created lazily by findCachedViewById and keyed by view id.
     */
    public HashMap viewCache;

    public final ProductSelectListener listener = new ProductSelectListener() {
        @Override
        public void onBackClick() {
            onBackPressed();
        }

        @Override
        public void onProductSelected(SkuDetails product) {
            BillingViewModel model = viewModel;
            // A null buySkuIds holder passes a null list to both ownership checks.
            List<String> buySkuIdList = model.buySkuIds != null ? model.buySkuIds.d() : null;

            boolean monthly = f.w.a.n(buySkuIdList, "6mp");
            boolean year1 = f.w.a.n(buySkuIdList, "1");

            // Pick the action by which of the two SKUs are already bought
            if ((monthly && year1) || (monthly && !year1)) {
                model.ownedSkuEvent.j("6mp");
            } else if (!monthly && year1) {
                model.subscribe("6mp", "1");
            } else {
                model.subscribe("6mp", null);
            }
        }
    };

    @Override
    public int getPresenterVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gl_subscribe;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public BasePresenter getPresenter() {
        return listener;
    }

    @Override
    public int getViewModelVariableId() {
        return 2;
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

        viewModel.titleLd.i(getString(R.string.google_subscribe));

        // load skuDetail
        List<SkuDetails> allVIPSubscriptionDetailsList = new ArrayList<>();
        // Products are listed 6mp first, then 1, and a missing SKU is skipped. With a null map
        // nothing is posted, so productList keeps its previous value.
        Map<String, SkuDetails> subSkuDetailList = viewModel.skuDetailsMap.d();
        if (subSkuDetailList != null) {
            SkuDetails year6monthly = subSkuDetailList.get("6mp");
            if (year6monthly != null) {
                allVIPSubscriptionDetailsList.add(year6monthly);
            }

            SkuDetails year1 = subSkuDetailList.get("1");
            if (year1 != null) {
                allVIPSubscriptionDetailsList.add(year1);
            }

            viewModel.productList.i(allVIPSubscriptionDetailsList);
        }

        // divider
        HorizontalDividerItemDecoration.Builder divider = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorLineA)
                .sizeResId(R.dimen.line_vp);

        ((RecyclerView) findCachedViewById(R.id.productListLV))
                .addItemDecoration(new HorizontalDividerItemDecoration(divider));

        // Rows share the listener that the activity also exposes as its presenter.
        ProductAdapter adapter = new ProductAdapter(listener);
        ((RecyclerView) findCachedViewById(R.id.productListLV)).setAdapter(adapter);

        // Observers below are tied to this activity's lifecycle.
        lifecycle = BillingClientLifecycle.Companion.getInstance(getApplication());
        lifecycle.purchaseUpdateEvent.e(
                this,
                new PurchaseUpdateObserver<>(this));

        viewModel.purchaseState.e(this, new PurchaseStateObserver<>(this));
    }

    @Override
    public BaseViewModel createViewModel() {
        return new BillingViewModel();
    }

    @Override
    public Class<BillingViewModel> getViewModelClass() {
        return BillingViewModel.class;
    }

    // Looks views up by id once and keeps them for later calls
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

    public static class ProductAdapter extends BaseBindingAdapter {

        public ProductSelectListener presenter;

        public ProductAdapter(ProductSelectListener presenter) {
            this.presenter = presenter;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.view_subscribe;
        }

        @Override
        public int getItemVariableId() {
            return 2;
        }

        @Override
        public int getEmptyLayoutId() {
            return com.qqc.jetpack.R.layout.view_simple_empty;
        }

        @Override
        public void onBindItem(ViewDataBinding binding, int pos) {
            ViewSubscribeBinding itemBinding = (ViewSubscribeBinding) binding;
            // Every row gets the same presenter, and pos is not used.
            if (itemBinding != null) {
                itemBinding.setPresenter(presenter);
            }
        }
    }

    /**
     * onBackClick is inherited from BasePresenter.
     */
    public interface ProductSelectListener extends BasePresenter {
        void onProductSelected(SkuDetails productDetails);
    }
}
