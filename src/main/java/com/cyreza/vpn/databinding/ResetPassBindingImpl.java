/*
 * Binds the reset-password page by passing the presenter and view model on to the included page
 * header and showing two error texts, read from the view model's password and confirm-password
 * LiveData. A click on the button in slot 4 becomes a call to the presenter's submitNewPassword.
 * Any setter, invalidation or observed LiveData change sets the single dirty bit and asks for a
 * rebind. executeBindings then clears the bit and rewrites every expression, re-registering both
 * LiveData under local field ids 0 and 1 so the next change comes back through onFieldChange. The
 * header binding is invalidated, checked for pending work and given the lifecycle owner together
 * with this one.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.generated.callback.OnClickListener;
import com.cyreza.vpn.ui.home.user.forget.ResetPassActivity;
import com.cyreza.vpn.ui.home.user.forget.ResetPassViewModel;

/**
 * activity_reset_pass: the two error texts and the submit click.
 */
public class ResetPassBindingImpl extends ResetPassBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The page header is included directly under the root, at index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 0 of the bindings array is the root view, and the constructor casts slot 1 to
        // IncludePageHeaderBinding, so these numbers must match that cast.
        sIncludes.setIncludes(0,
            new String[] {"include_page_header"},
            new int[] {1},
            new int[] {R.layout.include_page_header});
    }
    // views
    private final IncludePageHeaderBinding mboundView01;
    /**
     * Slots 2 and 3 hold the texts for getPassErrorLd and getConfirmPassErrorLd, and slot 4 holds
     * the submit button, so the count of 5 given to mapBindings must cover slot 4.
     */
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final Button mboundView4;

    /**
     * One bit: any change rebinds every expression of this small page.
     */
    private long mDirtyFlags = -1L;

    public ResetPassBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 5-slot array, with sIncludes placing
        // the header binding at slot 1; no views are found by id here, hence the null map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, null));
    }
    private ResetPassBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed: PassErrorLd, ConfirmPassErrorLd.
        super(bindingComponent, root, 2);
        this.mboundView01 = (IncludePageHeaderBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (Button) bindings[4];
        // Source id 1 is the value _internalCallbackOnClick switches on to reach
        // submitNewPassword.
        this.mboundView4.setOnClickListener(new OnClickListener(this, 1));
        setRootTag(root);
        // Sets the dirty bit so the first executeBindings fills both texts and hands the variables
        // to the header.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // The header is a separate binding with its own dirty state, so it must be invalidated as
        // well or it would keep old values.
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
        // Even with this page clean, pending work can still sit in the header binding.
        return mboundView01.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than presenter or viewModel returns false, telling the caller the variable
        // does not belong to this layout; a mismatched object for a known id fails at the cast.
        if (BR.presenter == variableId) {
            setPresenter((ResetPassActivity.ResetPassClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ResetPassViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable ResetPassActivity.ResetPassClickHandler Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ResetPassViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes count, and localFieldId is not checked because both observed
        // LiveData feed the same single bit.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bit is cleared before the variables are read, so a change that lands during the
            // pass sets it again and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        ResetPassViewModel viewModel = mViewModel;
        mboundView01.setPresenter(mPresenter);
        mboundView01.setViewModel(viewModel);
        // Registering under a fixed id replaces any earlier observable in that slot, so a new view
        // model moves observation to its LiveData and a null view model drops it.
        updateLiveDataRegistration(0, viewModel == null ? null : viewModel.getPassErrorLd());
        updateLiveDataRegistration(1, viewModel == null ? null : viewModel.getConfirmPassErrorLd());
        // With no view model both texts are set to null, which clears them.
        TextViewBindingAdapter.setText(this.mboundView2, viewModel == null ? null : viewModel.getPassErrorLd().getValue());
        TextViewBindingAdapter.setText(this.mboundView3, viewModel == null ? null : viewModel.getConfirmPassErrorLd().getValue());
        // Runs the header's pending bindings only after its variables were set above, so header
        // and page update in the same pass.
        executeBindingsOn(mboundView01);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A null presenter makes the click a no-op.
        ResetPassActivity.ResetPassClickHandler presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        // Only source id 1, the submit button, is wired; any other id falls through the switch and
        // does nothing.
        switch (sourceId) {
            case 1:
                presenter.submitNewPassword();
                break;
        }
    }
}
