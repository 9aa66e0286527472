/*
 * Declares the two variables that the forgot-password layout binds: a ForgetPassActivity click
 * handler and a view model whose LiveData drives the error texts and the send button. Only the
 * setters are declared, and the Impl implements them.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.user.forget.ForgetPassActivity;
import com.cyreza.vpn.ui.home.user.forget.ForgetPassViewModel;

/**
 * Binding for activity_forget_pass; its views are looked up by id in the page, only the expressions are bound.
 */
public abstract class ForgetPassBinding extends ViewDataBinding {
  @Bindable
  protected ForgetPassActivity.ForgetPassClickHandler mPresenter;

  @Bindable
  protected ForgetPassViewModel mViewModel;

  /**
   * The Impl passes 4 here, one slot for each LiveData it observes.
   */
  protected ForgetPassBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPresenter(@Nullable ForgetPassActivity.ForgetPassClickHandler presenter);

  public abstract void setViewModel(@Nullable ForgetPassViewModel viewModel);
}
