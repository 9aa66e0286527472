/*
 * Declares the typed handle for the automatic-time dialog: the root LinearLayout, exposed as
 * noticeDialogView, and the home presenter whose openDateSettings the dialog's button calls.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.HomeActivity;

/** Binding for dialog_auto_sys_time, home's automatic-time notice. */
public abstract class DialogAutoSysTimeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout noticeDialogView;

  /**
   * Only the Impl's setter writes this, and its click callback reads it.
   */
  @Bindable
  protected HomeActivity.HomePresenter mPresenter;

  protected DialogAutoSysTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout noticeDialogView) {
    super(_bindingComponent, _root, _localFieldCount);
    // The Impl takes this view from index 0 of its mapped bindings.
    this.noticeDialogView = noticeDialogView;
  }

  public abstract void setPresenter(@Nullable HomeActivity.HomePresenter presenter);

  @Nullable
  public HomeActivity.HomePresenter getPresenter() {
    return mPresenter;
  }
}
