/*
 * Base fragment that inflates its layout with data binding, runs a view-model hook for subclasses,
 * binds an optional presenter, and then calls initNeed before returning the root. Subclasses
 * supply the layout id and the binding variable id for the presenter.
 */
package com.cyreza.jetpack.mvvm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyreza.jetpack.mvvm.presenter.BasePresenter;

public abstract class BindingFragment<VB extends ViewDataBinding> extends BaseFragment {

    protected VB viewDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        viewDataBinding.setLifecycleOwner(this);
        performDataBinding();//进行databinding
        // Runs after the bindings are executed, so overrides can rely on viewDataBinding and its
        // views being ready.
        initNeed(); // 后续需要进行什么操作
        return viewDataBinding.getRoot();    //返回了根节点
    }


    private void performDataBinding() {
        performViewModelBinding(); //在子类中被重写
        // A null presenter, the default, skips setVariable, so layouts without a presenter
        // variable are unaffected.
        BasePresenter presenter = createPresenter();
        if (presenter != null) {
            viewDataBinding.setVariable(getBindingPresenterId(), presenter);
        }
        viewDataBinding.executePendingBindings();
    }

    public VB getViewDataBinding() {
        return viewDataBinding;
    }

    protected abstract int getLayoutId();


    /**
     * 备注：例如：在Fragment lazy load 中会等View 加载完成后进行其他的数据初始化。
     */
    protected void initNeed() {

    }

    protected void performViewModelBinding() {

    }

    /**
     * @return VariableId
     * @see BR 里的 presenter
     */
    protected abstract int getBindingPresenterId();

    protected BasePresenter createPresenter() {
        return null;
    }


}
