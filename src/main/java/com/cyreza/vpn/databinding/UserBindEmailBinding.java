/*
 * Declares the email-binding page binding, which holds the email-bind presenter and view model.
 * Their setters are left to the implementation, which marks dirty state and rebinds; the class
 * exposes no views and no getters.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.user.BindEmailViewModel;
import com.cyreza.vpn.ui.home.user.UserBindEmailActivity;

/**
 * Binding for user_activity_bind_email; its views are looked up by id in the page, only the expressions are bound.
 */
public abstract class UserBindEmailBinding extends ViewDataBinding {
  @Bindable
  protected UserBindEmailActivity.EmailBindListener mPresenter;

  @Bindable
  protected BindEmailViewModel mViewModel;

  protected UserBindEmailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPresenter(@Nullable UserBindEmailActivity.EmailBindListener presenter);

  public abstract void setViewModel(@Nullable BindEmailViewModel viewModel);
}
