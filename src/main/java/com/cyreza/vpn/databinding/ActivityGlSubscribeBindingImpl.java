/*
 * Binds one RecyclerView to the view model's product list and passes the presenter and view model
 * to the included header. Setters and list changes only record dirty bits and request a rebind.
 * executeBindings takes those bits once, re-observes productList, hands its current value to the
 * list adapter, and then runs the header's own bindings.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.cyreza.jetpack.mvvm.databinding.BindingUtil;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.ui.home.billing.BillingSubscribeActivity;
import com.cyreza.vpn.ui.home.billing.BillingViewModel;

import java.util.List;

/** mDirtyFlags bits: 0x1 productList, 0x2 presenter, 0x4 view model, 0x8 full invalidate. */
public class ActivityGlSubscribeBindingImpl extends ActivityGlSubscribeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Three binding slots: the root, the included header at 1 and the RecyclerView at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"include_page_header"},
            new int[] {1},
            new int[] {R.layout.include_page_header});
    }
    @NonNull
    private final IncludePageHeaderBinding mboundView01;
    @NonNull
    private final RecyclerView mboundView2;
    /**
     * Every bit is set until invalidateAll in the constructor replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityGlSubscribeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
    }

    private ActivityGlSubscribeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the productList LiveData in slot 0.
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.mboundView01 = (IncludePageHeaderBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return mboundView01.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((BillingSubscribeActivity.ProductSelectListener) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((BillingViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable BillingSubscribeActivity.ProductSelectListener Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable BillingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other slot or a partial field change returns false and sets
        // no bit.
        if (localFieldId != 0 || fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared together so that a change during binding is kept for
            // the next pass.
            mDirtyFlags = 0;
        }
        BillingViewModel viewModel = mViewModel;
        // 0xd is full, view model or productList. Example: a new product list sets 0x1, so only
        // this block runs, since 0xa & 0x1 and 0xc & 0x1 are both 0.
        if ((dirtyFlags & 0xdL) != 0) {
            // productList is read as a field; a null view model or an unset LiveData passes a null
            // list to setSingleListAdapter.
            MutableLiveData<List<SkuDetails>> productList = viewModel != null ? viewModel.productList : null;
            updateLiveDataRegistration(0, productList);
            BindingUtil.setSingleListAdapter(this.mboundView2, productList != null ? productList.getValue() : null);
        }
        // 0xa is full or presenter.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView01.setPresenter(mPresenter);
        }
        // 0xc is full or view model.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView01.setViewModel(viewModel);
        }
        // The header binds after it receives its variables, so the dirty bits that those setters
        // gave it are handled here.
        executeBindingsOn(mboundView01);
    }
}
