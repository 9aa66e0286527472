/*
 * Abstract binding for one subscription product row. It holds the click presenter and the product
 * details as bindable fields, and the subclass implements their setters so that they also mark the
 * fields dirty and rebind. The getters return the last value set, which is null until a setter
 * runs.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.android.billingclient.api.SkuDetails;
import com.cyreza.vpn.ui.home.billing.BillingSubscribeActivity;

/** Binding for view_subscribe. */
public abstract class ViewSubscribeBinding extends ViewDataBinding {
  @Bindable
  protected BillingSubscribeActivity.ProductSelectListener mPresenter;

  @Bindable
  protected SkuDetails mViewModel;

  protected ViewSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Each implementation must store the value in mPresenter, since both the getter and the click
   * handler read that field.
   */
  public abstract void setPresenter(@Nullable BillingSubscribeActivity.ProductSelectListener presenter);

  @Nullable
  public BillingSubscribeActivity.ProductSelectListener getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable SkuDetails viewModel);

  @Nullable
  public SkuDetails getViewModel() {
    return mViewModel;
  }
}
