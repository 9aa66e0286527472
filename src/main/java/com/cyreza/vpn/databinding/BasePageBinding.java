/*
 * Holds the presenter and view model that a page layout binds to, typed by shared base classes so
 * that one binding type can serve several layouts.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;

/**
 * Binding shared by the page layouts activity_user_account and activity_share: presenter and view
 * model are typed by base classes, as in IncludePageHeaderBinding, and each layout has its own Impl.
 */
public abstract class BasePageBinding extends ViewDataBinding {
  @Bindable
  protected BaseViewModel mViewModel;

  @Bindable
  protected BasePresenter mPresenter;

  /**
   * Each layout's Impl passes its own local field count, which is the number of observables it
   * registers.
   */
  protected BasePageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so that each layout's Impl stores the value and schedules its own rebind;
   * getViewModel returns only what that setter stored, or null before any call.
   */
  public abstract void setViewModel(@Nullable BaseViewModel viewModel);

  @Nullable
  public BaseViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setPresenter(@Nullable BasePresenter presenter);

  @Nullable
  public BasePresenter getPresenter() {
    return mPresenter;
  }
}
