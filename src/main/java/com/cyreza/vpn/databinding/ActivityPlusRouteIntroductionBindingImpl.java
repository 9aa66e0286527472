/*
 * Binds activity_plus_route_introduction: it passes the presenter and view model into the included
 * page header and wires two clickable views to the presenter. Each setter records a bit in
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes and clears
 * the flags in one step, applies only the bindings whose bits are set, then rebinds the header.
 * The click listeners carry source ids 1 and 2, which _internalCallbackOnClick maps to presenter
 * calls.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.generated.callback.OnClickListener;
import com.cyreza.vpn.ui.home.billing.introduction.PlusRouteIntroductionActivity;
import com.cyreza.vpn.ui.home.billing.introduction.PlusRouteIntroductionViewModel;

/** mDirtyFlags bits: 0x1 presenter, 0x2 view model, 0x4 full invalidate (click listeners). */
public class ActivityPlusRouteIntroductionBindingImpl extends ActivityPlusRouteIntroductionBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Four bound slots: the root at 0, the header include at 1, and two views at 2 and 3. The
        // header hangs under the root (index 0) and fills slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"include_page_header"},
            new int[] {1},
            new int[] {R.layout.include_page_header});
    }
    @NonNull
    private final IncludePageHeaderBinding mboundView01;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final View mboundView3;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Every read and write happens inside synchronized(this), so a bit set during a rebind is not
     * lost between the read and the clear in executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityPlusRouteIntroductionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the four slots from the inflated view tree before the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private ActivityPlusRouteIntroductionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.mboundView01 = (IncludePageHeaderBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Sets only the full-invalidate bit, so the first rebind attaches the click listeners and
        // pushes both variables to the header.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding counts as pending if it has any dirty bit; otherwise it is pending only
            // if the header still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return mboundView01.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((PlusRouteIntroductionActivity.PlusRouteIntroductionPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((PlusRouteIntroductionViewModel) variable);
        } else {
            // Unknown ids return false, which tells the caller the variable is not part of this
            // layout.
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable PlusRouteIntroductionActivity.PlusRouteIntroductionPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PlusRouteIntroductionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 means presenter or full invalidate. For example, setPresenter alone leaves 0x1,
        // which passes this test but fails 0x6 and 0x4, so only the header's presenter is updated.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView01.setPresenter(mPresenter);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView01.setViewModel(mViewModel);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
        // The header runs its own bindings after it has received the new variables.
        executeBindingsOn(mboundView01);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        PlusRouteIntroductionActivity.PlusRouteIntroductionPresenter presenter = mPresenter;
        // mPresenter is read once so the null check and the call use the same reference; with no
        // presenter the click is dropped.
        if (presenter == null) {
            return;
        }
        if (sourceId == 1) {
            presenter.onShareClick();
        } else {
            presenter.onLoginClick();
        }
    }
}
