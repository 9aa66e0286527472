/*
 * Binds activity_sample, whose layout uses no expressions. The view model is only stored and
 * announced; nothing is ever marked dirty or rebound.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.sample.SampleViewModel;

/** The layout binds no expression, only the view model variable. */
public class ActivitySampleBindingImpl extends ActivitySampleBinding {

    public ActivitySampleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * There is nothing to rebind, so invalidation does nothing.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        // The cast throws ClassCastException if the variable is not a SampleViewModel.
        setViewModel((SampleViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable SampleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Observers of BR.viewModel are told of the change, but no rebind is requested because no
        // view reads the value.
        notifyPropertyChanged(BR.viewModel);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
