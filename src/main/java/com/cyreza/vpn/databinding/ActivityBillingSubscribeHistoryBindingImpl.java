/*
 * Keeps the layout's views in step with its presenter and view model. Setters and LiveData changes
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits, observes the view model's valid and expired lists, and hands each list's current value to
 * one RecyclerView. It then passes both variables to the included header binding and runs that
 * header's own bindings.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.jetpack.mvvm.databinding.BindingUtil;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.SubscriptionRecordInfo;
import com.cyreza.vpn.ui.home.billing.history.BillingSubscribeHistoryActivity;
import com.cyreza.vpn.ui.home.billing.history.BillingSubscribeHistoryViewModel;

import java.util.List;

/**
 * mDirtyFlags bits: 0x1 validListLd, 0x2 expiredListLd, 0x4 presenter, 0x8 view model, 0x10 full
 * invalidate.
 */
public class ActivityBillingSubscribeHistoryBindingImpl extends ActivityBillingSubscribeHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Four binding slots: 0 is the root, 1 is the included header at root level, and 2 and 3
        // are the RecyclerViews.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"include_page_header"},
            new int[] {1},
            new int[] {R.layout.include_page_header});
    }
    @NonNull
    private final IncludePageHeaderBinding mboundView01;
    @NonNull
    private final RecyclerView mboundView2;
    @NonNull
    private final RecyclerView mboundView3;
    /**
     * Every bit is set until the constructor's invalidateAll replaces them with the
     * full-invalidate bit.
     */
    private long mDirtyFlags = -1L;

    public ActivityBillingSubscribeHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private ActivityBillingSubscribeHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, the LiveData slots 0 and 1 that are watched for the two lists.
        super(bindingComponent, root, 2);
        ((View) bindings[0]).setTag(null);
        this.mboundView01 = (IncludePageHeaderBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not OR-ed: the full bit alone already makes every mask in executeBindings
            // match.
            mDirtyFlags = 0x10L;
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
            setPresenter((BillingSubscribeHistoryActivity.BillingHistoryPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((BillingSubscribeHistoryViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable BillingSubscribeHistoryActivity.BillingHistoryPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable BillingSubscribeHistoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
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
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Slot 0, the valid list, sets 0x1, and slot 1, the expired list, sets 0x2; any change
            // other than a whole-object one is ignored.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock lets a change that arrives during
            // binding set a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        BillingSubscribeHistoryViewModel viewModel = mViewModel;
        // 0x19 is full, view model or valid list. Example: setViewModel sets 0x8, so both list
        // blocks and the header view-model block run, but 0x14 & 0x8 is 0 and the presenter block
        // is skipped.
        if ((dirtyFlags & 0x19L) != 0) {
            LiveData<List<SubscriptionRecordInfo>> valid = viewModel != null ? viewModel.getValidListLd() : null;
            // Moves slot 0's observer to the new LiveData; a null one stops observing, and
            // setSingleListAdapter then receives a null list.
            updateLiveDataRegistration(0, valid);
            BindingUtil.setSingleListAdapter(this.mboundView2, valid != null ? valid.getValue() : null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            LiveData<List<SubscriptionRecordInfo>> expired = viewModel != null ? viewModel.getExpiredListLd() : null;
            updateLiveDataRegistration(1, expired);
            BindingUtil.setSingleListAdapter(this.mboundView3, expired != null ? expired.getValue() : null);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView01.setPresenter(mPresenter);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView01.setViewModel(viewModel);
        }
        // Runs last so that the header binds with the variables just passed to it.
        executeBindingsOn(mboundView01);
    }
}
