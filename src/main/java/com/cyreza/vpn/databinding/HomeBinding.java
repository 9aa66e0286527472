/*
 * Exposes the home-page views that code outside the binding handles directly: the included
 * auto-time dialog's binding, the logout and update dialog containers, and the update text. It
 * also holds the presenter and sign-in view model that the layout binds. The Impl passes the views
 * in from its mapped bindings and stores the variables in its setters.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.HomeActivity;
import com.cyreza.vpn.ui.home.SignInUpViewModel;

/** Binding for base_home. */
public abstract class HomeBinding extends ViewDataBinding {
  /**
   * This is the binding of the included dialog_auto_sys_time layout, taken from index 12 in the
   * Impl, not a plain view.
   */
  @NonNull
  public final DialogAutoSysTimeBinding autoSysTimeDialogView;

  @NonNull
  public final LinearLayout logoutDialogView;

  /**
   * Mapped by id only, at index 14; no expression in the Impl writes to it.
   */
  @NonNull
  public final TextView updateContentTV;

  @NonNull
  public final LinearLayout updateDialogView;

  @Bindable
  protected HomeActivity.HomePresenter mPresenter;

  @Bindable
  protected SignInUpViewModel mViewModel;

  /**
   * The Impl supplies these views from mapped slots 12 to 15, in the order declared here.
   */
  protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DialogAutoSysTimeBinding autoSysTimeDialogView, LinearLayout logoutDialogView,
      TextView updateContentTV, LinearLayout updateDialogView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoSysTimeDialogView = autoSysTimeDialogView;
    setContainedBinding(this.autoSysTimeDialogView);
    this.logoutDialogView = logoutDialogView;
    this.updateContentTV = updateContentTV;
    this.updateDialogView = updateDialogView;
  }

  public abstract void setPresenter(@Nullable HomeActivity.HomePresenter presenter);

  @Nullable
  public HomeActivity.HomePresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable SignInUpViewModel viewModel);

  @Nullable
  public SignInUpViewModel getViewModel() {
    return mViewModel;
  }
}
