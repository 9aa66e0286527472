/*
 * Base binding that holds the layout's two variables, a presenter and a view model, with plain
 * getters, and leaves the setters to the Impl subclass.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.billing.history.BillingSubscribeHistoryActivity;
import com.cyreza.vpn.ui.home.billing.history.BillingSubscribeHistoryViewModel;

/** Binding for activity_billing_subscribe_history. */
public abstract class ActivityBillingSubscribeHistoryBinding extends ViewDataBinding {
  @Bindable
  protected BillingSubscribeHistoryActivity.BillingHistoryPresenter mPresenter;

  @Bindable
  protected BillingSubscribeHistoryViewModel mViewModel;

  protected ActivityBillingSubscribeHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so that the Impl can mark the variable dirty and request a rebind as well as store
   * it.
   */
  public abstract void setPresenter(@Nullable BillingSubscribeHistoryActivity.BillingHistoryPresenter presenter);

  @Nullable
  public BillingSubscribeHistoryActivity.BillingHistoryPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable BillingSubscribeHistoryViewModel viewModel);

  @Nullable
  public BillingSubscribeHistoryViewModel getViewModel() {
    return mViewModel;
  }
}
