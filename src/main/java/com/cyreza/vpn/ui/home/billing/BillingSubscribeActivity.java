/*
 * Shows subscription products for the SKU ids "6mp" and "1" in a RecyclerView and turns a product
 * tap into either an owned-SKU event or a subscribe call on BillingViewModel. onCreate reads the
 * view model's SKU details map once and builds productList from it. It then wires an adapter
 * holding the same listener that serves as the binding presenter. It also observes purchase
 * updates from the shared BillingClientLifecycle and the view model's purchase state. The tapped
 * SkuDetails argument is not read: the action depends only on which ids appear in the view model's
 * bought list at tap time.
 */
package com.cyreza.vpn.ui.home.billing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.cyreza.jetpack.common.adapter.BaseBindingAdapter;
import com.cyreza.jetpack.common.divider.HorizontalDividerItemDecoration;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.databinding.ActivityGlSubscribeBinding;
import com.cyreza.vpn.databinding.ViewSubscribeBinding;
import com.cyreza.vpn.ui.home.MultiLanguageBindingViewModelActivity;
import com.cyreza.vpn.ui.home.billing.util.BillingClientLifecycle;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Billing Module
 */
public final class BillingSubscribeActivity extends MultiLanguageBindingViewModelActivity<ActivityGlSubscribeBinding, BillingViewModel> {

    /**
     * Static, so one BillingClientLifecycle reference is shared by every instance of this
     * activity. Each onCreate overwrites it with the instance returned by getInstance.
     */
    public static BillingClientLifecycle lifecycle;

    /**
     * Raw map from boxed view id to View, created on first use by findCachedViewById.
     */
    public HashMap viewCache;

    /**
     * Serves both as the binding presenter returned by createPresenter and as the presenter handed
     * to every product item through ProductAdapter.
     */
    public final ProductSelectListener listener = new ProductSelectListener() {
        @Override
        public void onBackClick() {
            onBackPressed();
        }

        @Override
        public void onProductSelected(SkuDetails product) {
            BillingViewModel model = viewModel;
            // Null when the view model has no buySkuIds holder or that holder has no value. Both
            // cases are treated as nothing bought.
            List<String> buySkuIdList = model.getBuySkuIds() != null ? model.getBuySkuIds().getValue() : null;

            boolean monthly = buySkuIdList != null && buySkuIdList.contains("6mp");
            boolean year1 = buySkuIdList != null && buySkuIdList.contains("1");

            // Pick the action by which of the two SKUs are already bought
            if ((monthly && year1) || (monthly && !year1)) {
                // The first condition reduces to monthly alone. Whenever "6mp" is owned, an owned
                // event for "6mp" is posted instead of a purchase, whatever the state of "1".
                // postValue delivers it on the main thread later, not synchronously.
                model.ownedSkuEvent.postValue("6mp");
            } else if (!monthly && year1) {
                // Only "1" is owned, so "6mp" is subscribed with "1" as the second argument. For
                // example, a bought list of ["1"] lands here.
                model.subscribe("6mp", "1");
            } else {
                // Nothing is owned, or the list is null, so "6mp" is subscribed with a null second
                // argument.
                model.subscribe("6mp", null);
            }
        }
    };

    @Override
    public int getBindingPresenterId() {
        return BR.presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gl_subscribe;
    }

    @Override
    public int getPageContentView() {
        return R.id.dataPageContainer;
    }

    @Override
    public BasePresenter createPresenter() {
        return listener;
    }

    @Override
    public int getBindingViewModelId() {
        return BR.viewModel;
    }

    @Override
    public void setImmersiveMode() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true, 0.2f).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel.titleLd.setValue(getString(R.string.google_subscribe));

        // load skuDetail
        List<SkuDetails> allVIPSubscriptionDetailsList = new ArrayList<>();
        // This is a one-time read rather than an observer. If the map is null, productList is left
        // untouched, and later changes to the map are not reflected here.
        Map<String, SkuDetails> subSkuDetailList = viewModel.skuDetailsMap.getValue();
        if (subSkuDetailList != null) {
            // The order is fixed: "6mp" first, then "1". A missing id is skipped, so a map holding
            // only "1" yields a one-item list.
            SkuDetails year6monthly = subSkuDetailList.get("6mp");
            if (year6monthly != null) {
                allVIPSubscriptionDetailsList.add(year6monthly);
            }

            SkuDetails year1 = subSkuDetailList.get("1");
            if (year1 != null) {
                allVIPSubscriptionDetailsList.add(year1);
            }

            viewModel.productList.setValue(allVIPSubscriptionDetailsList);
        }

        // divider
        HorizontalDividerItemDecoration.Builder divider = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorLineA)
                .sizeResId(R.dimen.line_vp);

        ((RecyclerView) findCachedViewById(R.id.productListLV))
                .addItemDecoration(new HorizontalDividerItemDecoration(divider));

        // The adapter gets the same listener instance, so item taps reach onProductSelected above.
        ProductAdapter adapter = new ProductAdapter(listener);
        ((RecyclerView) findCachedViewById(R.id.productListLV)).setAdapter(adapter);

        lifecycle = BillingClientLifecycle.Companion.getInstance(getApplication());
        // Both observers are bound to this activity as LifecycleOwner, so LiveData stops
        // delivering to them once it is destroyed.
        lifecycle.purchaseUpdateEvent.observe(
                this,
                new PurchaseUpdateObserver<>(this));

        viewModel.purchaseState.observe(this, new PurchaseStateObserver<>(this));
    }

    @Override
    public BaseViewModel createViewModel() {
        return new BillingViewModel();
    }

    @Override
    public Class<BillingViewModel> provideViewModelClass() {
        return BillingViewModel.class;
    }

    // Looks views up by id once and keeps them for later calls
    public View findCachedViewById(int id) {
        // The cache is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // The int id is autoboxed to an Integer key in the raw map.
        View view = (View) viewCache.get(id);
        // A null result from findViewById is stored too. Because a null entry looks like a miss,
        // that id is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Inflates view_subscribe for each item and gives each item binding the ProductSelectListener
     * passed at construction.
     */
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
            return BR.viewModel;
        }

        @Override
        public int getEmptyLayoutId() {
            return com.qqc.jetpack.R.layout.view_simple_empty;
        }

        @Override
        public void onBindItem(ViewDataBinding binding, int pos) {
            // The cast relies on every item binding coming from view_subscribe, the layout named
            // by getItemLayoutId. The presenter is set again on each bind, so recycled views still
            // carry the listener.
            ViewSubscribeBinding itemBinding = (ViewSubscribeBinding) binding;
            if (itemBinding != null) {
                itemBinding.setPresenter(presenter);
            }
        }
    }

    /**
     * Click contract for the product list. onBackClick, which the activity's listener also
     * implements, comes from BasePresenter.
     */
    public interface ProductSelectListener extends BasePresenter {
        void onProductSelected(SkuDetails productDetails);
    }
}
