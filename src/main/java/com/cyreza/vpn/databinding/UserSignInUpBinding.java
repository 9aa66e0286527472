/*
 * Declares the sign-in and sign-up page binding, which stores the action handler used as presenter
 * and the sign-in-up view model. Their setters are left to the implementation, which marks dirty
 * state and rebinds; the class holds no view fields and offers no getters.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.user.SignInUpViewModel;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;

/**
 * Binding for activity_user_sign_in_up; its views are looked up by id in the page, only the expressions are bound.
 */
public abstract class UserSignInUpBinding extends ViewDataBinding {
  @Bindable
  protected UserSignInUpActivity.ActionHandler mPresenter;

  @Bindable
  protected SignInUpViewModel mViewModel;

  protected UserSignInUpBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPresenter(@Nullable UserSignInUpActivity.ActionHandler presenter);

  public abstract void setViewModel(@Nullable SignInUpViewModel viewModel);
}
