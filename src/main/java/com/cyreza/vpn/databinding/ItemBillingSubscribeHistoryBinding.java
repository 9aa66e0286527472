/*
 * Declares the variables of one subscription-history row: the history presenter, and a
 * SubscriptionRecordInfo used as the row's view model. The Impl implements the setters, marks
 * dirty bits and writes the product name and next payment date. The getters return whatever was
 * last set, or null.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.data.bean.SubscriptionRecordInfo;
import com.cyreza.vpn.ui.home.billing.history.BillingSubscribeHistoryActivity;

/** Binding for item_billing_subscribe_history. */
public abstract class ItemBillingSubscribeHistoryBinding extends ViewDataBinding {
  @Bindable
  protected BillingSubscribeHistoryActivity.BillingHistoryPresenter mPresenter;

  /**
   * This is a plain record rather than a view model class; the Impl reads it once per bind and
   * does not observe it.
   */
  @Bindable
  protected SubscriptionRecordInfo mViewModel;

  /**
   * The Impl passes 0 because the row observes nothing.
   */
  protected ItemBillingSubscribeHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPresenter(@Nullable BillingSubscribeHistoryActivity.BillingHistoryPresenter presenter);

  @Nullable
  public BillingSubscribeHistoryActivity.BillingHistoryPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable SubscriptionRecordInfo viewModel);

  @Nullable
  public SubscriptionRecordInfo getViewModel() {
    return mViewModel;
  }
}
