/*
 * Binds the webview screen layout, which nests the include_page_header layout as a child binding.
 * The presenter and view model are only forwarded into that header binding, which owns every
 * variable-driven view update. The mask uses 0x1 for the presenter, 0x2 for the view model and 0x4
 * for a full refresh. Invalidation, pending-work checks and the lifecycle owner are passed down to
 * the header so both bindings stay in step.
 */
package com.cyreza.vpn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;

public class ActivityWebviewKtBindingImpl extends ActivityWebviewKtBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are three slots: the root LinearLayout at 0, the included header binding at 1 and
        // dataPageContainer at 2. setIncludes(0, ...) places the include inside the view at index
        // 0 into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"include_page_header"},
            new int[] {1},
            new int[] {R.layout.include_page_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dataPageContainer, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.cyreza.vpn.databinding.IncludePageHeaderBinding mboundView01;

    private long mDirtyFlags = -1L;
    public ActivityWebviewKtBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityWebviewKtBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, because this binding watches no LiveData itself, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.cyreza.jetpack.mvvm.activity.MyRootViewContainer) bindings[2]
            );
        this.mboundView01 = (com.cyreza.vpn.databinding.IncludePageHeaderBinding) bindings[1];
        // Linking the header as a contained binding routes its rebind requests through this
        // binding.
        setContainedBinding(this.mboundView01);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The header is invalidated too, so a full refresh also reaches its views.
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
        // Pending work in the header counts as pending here, because the header's views are
        // updated only through executeBindingsOn below.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.cyreza.vpn.ui.home.webview.WebViewActivityKt.WebViewPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.cyreza.vpn.ui.home.webview.WebviewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.cyreza.vpn.ui.home.webview.WebViewActivityKt.WebViewPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cyreza.vpn.ui.home.webview.WebviewModel ViewModel) {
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
        // The header gets the same lifecycle owner, so any LiveData it observes follows the same
        // lifecycle.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyreza.vpn.ui.home.webview.WebViewActivityKt.WebViewPresenter presenter = mPresenter;
        com.cyreza.vpn.ui.home.webview.WebviewModel viewModel = mViewModel;
        // 0x5 is the presenter bit plus the full refresh bit. For example, after only setViewModel
        // the mask is 0x2: 0x2 & 0x5 is zero, so the presenter is not passed again, while 0x2 &
        // 0x6 is nonzero, so the view model is forwarded.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView01.setPresenter(presenter);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView01.setViewModel(viewModel);
        }
        // This runs on every pass, after forwarding, so the header's views reflect the values set
        // just above in the same pass.
        executeBindingsOn(mboundView01);
    }
}
