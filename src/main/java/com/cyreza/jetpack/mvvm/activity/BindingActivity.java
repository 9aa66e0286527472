/*
 * Base activity that sets its layout through data binding in onCreate, then applies the immersive
 * bar settings, and draws loading and error-page views into a MyRootViewContainer inside that
 * layout. The binding is created first so subclass hooks can set variables on it, and every
 * loading or error helper depends on it through getRootView.
 */
package com.cyreza.jetpack.mvvm.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.PageErrorConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

/**
 *
 * ViewModel并不为必须要使用的组件，可以自己实现数据绑定
 */
public abstract class BindingActivity<VB extends ViewDataBinding> extends BaseActivity {
    protected ImmersionBar immersionBar;
    protected VB viewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        performDataBinding();
        setImmersiveMode();
    }

    /**
     * 沉浸式状态栏及导航栏
     * 暗黑模式、亮白模式
     */
    protected abstract void setImmersiveMode();

    @Override
    protected void showLoadingDialog() {
        getRootView().showDefaultLoading(null);
    }

    @Override
    protected void hideLoadingDialog() {
        getRootView().dismissLoading();
    }

    /**
     * 创建ViewDataBinding
     */
    protected abstract int getLayoutId();

    public VB getViewDataBinding() {
        return viewDataBinding;
    }

    /**
     * 子类可以重写该方法来自己处理是否需要自动绑定ViewModel的逻辑
     */
    protected void performViewModelBinding() {

    }

    protected BasePresenter createPresenter() {
        return null;
    }

    protected int getBindingPresenterId() {
        return 0;
    }

    private void performDataBinding() {
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // The lifecycle owner lets LiveData used in layout expressions update the views while the
        // activity is active; performViewModelBinding runs before the presenter is bound.
        viewDataBinding.setLifecycleOwner(this);
        performViewModelBinding();
        BasePresenter presenter = createPresenter();
        // The presenter is optional and is bound under the id from getBindingPresenterId, which
        // defaults to 0.
        if (null != presenter) {
            viewDataBinding.setVariable(getBindingPresenterId(), presenter);
            Logger.d("viewDataBinding.setVariable presenter BR.presenter = " + getBindingPresenterId());
        }
    }

    protected abstract int getPageContentView();

    /**
     * Uses the layout root if it is the container, otherwise looks up the view with id
     * getPageContentView; when that finds nothing it throws IllegalArgumentException, so a layout
     * using loading or error views must hold a MyRootViewContainer.
     */
    private MyRootViewContainer getRootView() {
        View rootView = viewDataBinding.getRoot();
        MyRootViewContainer rootViewContainer;
        if (!(rootView instanceof MyRootViewContainer)) {
            rootViewContainer = rootView.findViewById(getPageContentView());
            if (!(rootViewContainer instanceof MyRootViewContainer)) {
                throw new IllegalArgumentException("ERROR 请使用MyRootViewContainer类作为数据加载页面根布局");
            }
        } else {
            rootViewContainer = (MyRootViewContainer) rootView;
        }
        return rootViewContainer;
    }

    protected View getCustomErrorView() {
        return null;
    }

    protected void onPageRetryBtnClicked() {
        getRootView().dismissPageErrorView();
    }

    protected void showErrorPageView(PageErrorConfig errorConfig) {
        // A custom error view, when provided, takes precedence over the default one, whose retry
        // button calls onPageRetryBtnClicked; by default that only removes the error view.
        if (errorConfig == null || !errorConfig.showErrorPage) return;
        if (getCustomErrorView() != null) {
            getRootView().showCustomPageErrorView(getCustomErrorView(), errorConfig.errorMsg);
        } else {
            getRootView().showDefaultPageErrorViewRetryBtn(true, errorConfig.errorMsg, new MyRootViewContainer.ErrorViewRetryCallback() {
                @Override
                public void onRetryClicked() {
                    onPageRetryBtnClicked();
                }
            });
        }
    }
}
