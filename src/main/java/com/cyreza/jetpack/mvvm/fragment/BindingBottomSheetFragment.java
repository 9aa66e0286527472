/*
 * Base bottom sheet that inflates its content through data binding and applies the bindings before
 * returning the view. onCreateView inflates getLayoutId() and makes the fragment the lifecycle
 * owner. performDataBinding then runs the subclass hook, sets a presenter if one is given, and
 * flushes pending bindings.
 */
package com.cyreza.jetpack.mvvm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyreza.jetpack.mvvm.presenter.BasePresenter;

public abstract class BindingBottomSheetFragment<VD extends ViewDataBinding> extends BaseBottomSheetFragment {
    protected VD viewDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Lets LiveData used in binding expressions update the views while this fragment is alive.
        viewDataBinding.setLifecycleOwner(this);
        performDataBinding();
        return viewDataBinding.getRoot();
    }

    private void performDataBinding() {
        performViewModelBinding();
        BasePresenter presenter = createPresenter();
        if (presenter != null) {
            viewDataBinding.setVariable(getBindingPresenterId(), presenter);
        }
        // Forces the bindings to apply now, so the returned root already shows bound values
        // instead of waiting for the next frame.
        viewDataBinding.executePendingBindings();
    }

    protected abstract int getLayoutId();

    protected void performViewModelBinding() {
        //default implementation ignored
    }


    public VD getViewDataBinding() {
        return viewDataBinding;
    }

    protected abstract int getBindingPresenterId();

    /**
     * 子类重写 覆写
     */
    protected abstract int getBindingId();

    protected BasePresenter createPresenter() {
        return null;
    }

}
