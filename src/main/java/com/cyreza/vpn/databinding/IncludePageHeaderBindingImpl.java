/*
 * Binds a header layout of a toolbar, an image and a text view to a presenter and a view model.
 * The image forwards clicks to the presenter's onBackClick, and the text shows the view model's
 * titleLd value. Setters and LiveData changes only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and updates just the
 * views those bits cover. The LiveData is observed through local field slot 0, so its changes come
 * back through onFieldChange.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IncludePageHeaderBindingImpl extends IncludePageHeaderBinding implements com.cyreza.vpn.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bit set of pending changes. The starting all-ones value is replaced by 0x8 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public IncludePageHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the three views of the layout (indices 0 to 2) and passes them to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludePageHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding tracks, used for the titleLd
        // LiveData in slot 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.Toolbar) bindings[0]);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        // Clears the layout tags that were used to locate the views.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.cyreza.vpn.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings sets the click listener and the
        // title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is needed here, because both masks in executeBindings (0xd and 0x8)
                // include it, so every view is refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 2 map to the presenter and the view model. Any other id returns false, so the
        // caller knows the variable was not taken.
        if (1 == variableId) {
            setPresenter((com.cyreza.jetpack.mvvm.presenter.BasePresenter) variable);
        }
        else if (2 == variableId) {
            setViewModel((com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.cyreza.jetpack.mvvm.presenter.BasePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x2 is not tested in executeBindings because the presenter is read only when the
            // click happens. Setting it still makes hasPendingBindings return true until the next
            // pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is part of mask 0xd, so a new view model re-reads titleLd and moves the LiveData
            // observer to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the titleLd LiveData registered in executeBindings, and no other slot
                // is used.
                return onChangeViewModelTitleLd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleLd(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleLd, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Returning true after setting 0x1 tells the base class to schedule a rebind
                    // that re-reads the title.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared together, so a change that arrives during the update
            // sets a fresh bit and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyreza.jetpack.mvvm.presenter.BasePresenter mPresenter = this.mPresenter;
        com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel mViewModel = this.mViewModel;
        java.lang.String viewModelTitleLdGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitleLd = null;

        // 0xd is 0x1 | 0x4 | 0x8: the LiveData value, the view model or a full invalidate. For
        // example, a titleLd update gives 0x1 & 0xd = 0x1, so the text is refreshed while the
        // listener check (0x8) is skipped.
        if ((dirtyFlags & 0xdL) != 0) {



                if (mViewModel != null) {
                    // read ViewModel.titleLd
                    viewModelTitleLd = mViewModel.titleLd;
                }
                // Called even with null, so the LiveData of a previous view model stops being
                // observed when the view model is cleared.
                updateLiveDataRegistration(0, viewModelTitleLd);


                if (viewModelTitleLd != null) {
                    // read ViewModel.titleLd.getValue()
                    viewModelTitleLdGetValue = viewModelTitleLd.getValue();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no view model or no LiveData the value stays null, and the text view is given
            // that null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleLdGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.cyreza.jetpack.mvvm.presenter.BasePresenter mPresenter = this.mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // The presenter is read at click time, so a presenter set after binding is still used.
        // With no presenter set, the click does nothing.
        presenterJavaLangObjectNull = (mPresenter) != (null);
        if (presenterJavaLangObjectNull) {


            mPresenter.onBackClick();
        }
    }
    /* flag mapping
        flag 0 (0x1L): ViewModel.titleLd
        flag 1 (0x2L): Presenter
        flag 2 (0x4L): ViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
