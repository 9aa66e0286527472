/*
 * Declares the variables that the reset-password layout binds: a ResetPassActivity click handler
 * and a ResetPassViewModel. It exposes no view fields and no getters, and the Impl must implement
 * both setters.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.user.forget.ResetPassActivity;
import com.cyreza.vpn.ui.home.user.forget.ResetPassViewModel;

/**
 * Binding for activity_reset_pass; its views are looked up by id in the page, only the expressions are bound.
 */
public abstract class ResetPassBinding extends ViewDataBinding {
  @Bindable
  protected ResetPassActivity.ResetPassClickHandler mPresenter;

  @Bindable
  protected ResetPassViewModel mViewModel;

  /**
   * The subclass chooses the local field count, which is the number of observables the layout
   * registers.
   */
  protected ResetPassBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPresenter(@Nullable ResetPassActivity.ResetPassClickHandler presenter);

  public abstract void setViewModel(@Nullable ResetPassViewModel viewModel);
}
