/*
 * Binds one subscription product row: the product's title and price go into two text views, and a
 * click on the root passes the product to the presenter. Each setter stores its variable, sets a
 * bit in mDirtyFlags and asks for a rebind. executeBindings then reads and clears those bits under
 * the lock and updates only the views whose inputs changed. The click listener is attached once,
 * on the full invalidate the constructor triggers. It reads the presenter and the product at click
 * time, so changing either later needs no rebind to change what a click sends.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.android.billingclient.api.SkuDetails;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.generated.callback.OnClickListener;
import com.cyreza.vpn.ui.home.billing.BillingSubscribeActivity;

/** mDirtyFlags bits: 0x1 presenter, 0x2 view model, 0x4 full invalidate (click listener). */
public class ViewSubscribeBindingImpl extends ViewSubscribeBinding implements OnClickListener.Listener {

    @NonNull
    private final View mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Every bit is set until the constructor's invalidateAll narrows the flags to 0x4, so the
     * binding counts as pending from the start.
     */
    private long mDirtyFlags = -1L;

    public ViewSubscribeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's three bound views: index 0 is the root and indexes 1
        // and 2 are the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ViewSubscribeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Source id 1 comes back to _internalCallbackOnClick, which does not check it because
        // there is only one click source.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. 0x4 on its own still passes the 0x6 text mask in
            // executeBindings, so a full invalidate rewrites both texts and also attaches the
            // listener.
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
            setPresenter((BillingSubscribeActivity.ProductSelectListener) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((SkuDetails) variable);
        } else {
            // An unknown id returns false, so the caller can tell this binding has no such
            // variable.
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable BillingSubscribeActivity.ProductSelectListener Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
    }

    @Override
    public void setViewModel(@Nullable SkuDetails ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SkuDetails product = mViewModel;
        // Mask 0x6 is the view model bit plus the full-invalidate bit, so a presenter-only change
        // (0x1) leaves the texts alone. A null product sets both texts to null.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, product != null ? product.getTitle() : null);
            TextViewBindingAdapter.setText(this.mboundView2, product != null ? product.getPrice() : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read at click time: with no presenter the click does nothing, and with no product the
        // presenter receives null.
        BillingSubscribeActivity.ProductSelectListener presenter = mPresenter;
        if (presenter != null) {
            presenter.onProductSelected(mViewModel);
        }
    }
}
