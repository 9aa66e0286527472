/*
 * Fills one history row from a SubscriptionRecordInfo. setViewModel marks bit 0x2 and requests a
 * rebind, and executeBindings then writes the product name and next payment date into the two text
 * views. No listeners are attached, and no binding here reads the presenter. Nothing is observed,
 * so a changed record appears only after it is set again or the binding is invalidated.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.data.bean.SubscriptionRecordInfo;
import com.cyreza.vpn.ui.home.billing.history.BillingSubscribeHistoryActivity;

/** mDirtyFlags bits: 0x1 presenter, 0x2 view model, 0x4 full invalidate. */
public class ItemBillingSubscribeHistoryBindingImpl extends ItemBillingSubscribeHistoryBinding {

    /**
     * Slot 1 shows the product name.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Slot 2 shows the next payment date.
     */
    @NonNull
    private final TextView mboundView2;
    private long mDirtyFlags = -1L;

    public ItemBillingSubscribeHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 and the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemBillingSubscribeHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone satisfies the 0x6 test in executeBindings, so a full invalidate rewrites
            // both texts.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((BillingSubscribeHistoryActivity.BillingHistoryPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((SubscriptionRecordInfo) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable BillingSubscribeHistoryActivity.BillingHistoryPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // The presenter bit 0x1 is not in the 0x6 mask, so no text is rewritten because of it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
    }

    @Override
    public void setViewModel(@Nullable SubscriptionRecordInfo ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules the pass that writes the texts; executePendingBindings can run that pass at
        // once.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observable fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and cleared under the lock, so a setter that runs during this pass
            // sets bits for the next pass.
            mDirtyFlags = 0;
        }
        SubscriptionRecordInfo record = mViewModel;
        if ((dirtyFlags & 0x6L) != 0) {
            // A null record sets both texts to null, so the row shows empty text.
            TextViewBindingAdapter.setText(this.mboundView1, record != null ? record.getProductName() : null);
            TextViewBindingAdapter.setText(this.mboundView2, record != null ? record.getNextTimePayDate() : null);
        }
    }
}
