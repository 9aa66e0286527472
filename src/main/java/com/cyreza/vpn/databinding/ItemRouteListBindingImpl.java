/*
 * Binds one route row. It shows the name text, a lock icon whose visibility follows the bean's
 * isShowLock field, and a speed icon loaded from a resource id, and it handles a click on the
 * whole row. Setting the bean marks 0x8 and requests a rebind. executeBindings then re-registers
 * listeners on the two ObservableFields, so later changes inside them arrive through onFieldChange
 * as bits 0x1 and 0x2 and update only their own view. The click passes the current bean to the
 * presenter.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.cyreza.jetpack.mvvm.databinding.BindingUtil;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.data.bean.RouteBean;
import com.cyreza.vpn.ui.home.route.RouteListActivity;

/**
 * mDirtyFlags bits: 0x1 viewModel.isShowLock, 0x2 viewModel.speedPicObserve, 0x4 presenter,
 * 0x8 viewModel, 0x10 full invalidate.
 */
public class ItemRouteListBindingImpl extends ItemRouteListBinding implements com.cyreza.vpn.generated.callback.OnClickListener.Listener {
    /**
     * Slot 0 is the row root, and it carries the click listener.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1 shows the route name.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Slot 2 is the lock icon, VISIBLE only while isShowLock holds TRUE.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Slot 3 is the speed icon.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Created once in the constructor and attached only on a full invalidate; source id 1 is its
     * only id.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;

    public ItemRouteListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ItemRouteListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 observes isShowLock and slot 1 observes speedPicObserve.
        super(bindingComponent, root, 2);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        mCallback1 = new com.cyreza.vpn.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is in every mask that executeBindings tests (0x19, 0x1a, 0x18 and 0x10), so a
            // full invalidate rebinds every view.
            mDirtyFlags = 0x10L;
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
            setPresenter((RouteListActivity.RouteListPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((RouteBean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable RouteListActivity.RouteListPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x4 is in no mask in executeBindings; the click reads mPresenter when it
            // happens, so no view needs rebinding.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RouteBean ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in the masks 0x19, 0x1a and 0x18, so a new bean rewrites the name, lock icon
            // and speed icon and moves both field registrations to the new bean.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes of slots 0 and 1 count; other field ids and slots are ignored.
        if (fieldId != BR._all || localFieldId > 1) {
            return false;
        }
        synchronized(this) {
            // Slot 0 (isShowLock) maps to 0x1 and slot 1 (speedPicObserve) maps to 0x2. For
            // example, a lock change alone gives dirty 0x1, so only the lock icon is updated.
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RouteBean viewModel = mViewModel;
        // Both fields are fetched before the checks, so each block can register and read its own
        // field.
        ObservableField<Boolean> showLock = viewModel != null ? viewModel.isShowLock() : null;
        ObservableField<Integer> speedPic = viewModel != null ? viewModel.getSpeedPicObserve() : null;
        if ((dirtyFlags & 0x19L) != 0) {
            // viewModel.isShowLock ? View.VISIBLE : View.GONE
            updateRegistration(0, showLock);
            Boolean lock = showLock != null ? showLock.get() : null;
            // A null field or null value counts as false, so the icon is GONE and takes no space.
            mboundView2.setVisibility(lock != null && lock ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // loadImageRes=viewModel.speedPicObserve
            updateRegistration(1, speedPic);
            Integer pic = speedPic != null ? speedPic.get() : null;
            // A null field or null value passes resource id 0.
            BindingUtil.bindImageRes(mboundView3, pic != null ? pic : 0);
        }
        // The name is not observed, so it changes only with a new bean or a full invalidate.
        if ((dirtyFlags & 0x18L) != 0) {
            mboundView1.setText(viewModel != null ? viewModel.getName() : null);
        }
        // The listener is attached once. It needs no update when the presenter or bean changes,
        // because the callback reads both at click time.
        if ((dirtyFlags & 0x10L) != 0) {
            mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        RouteListActivity.RouteListPresenter presenter = mPresenter;
        if (presenter != null) {
            // Passes the bean that is current at click time, which is null if no bean was set.
            presenter.onRouteClick(mViewModel);
        }
    }
}
