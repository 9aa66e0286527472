/*
 * Base binding holding a product-selection presenter and a view model, with getters here and
 * setters that the Impl must implement to store the value, mark it dirty and rebind.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.billing.BillingSubscribeActivity;
import com.cyreza.vpn.ui.home.billing.BillingViewModel;

/** Binding for activity_gl_subscribe. */
public abstract class ActivityGlSubscribeBinding extends ViewDataBinding {
  @Bindable
  protected BillingSubscribeActivity.ProductSelectListener mPresenter;

  @Bindable
  protected BillingViewModel mViewModel;

  protected ActivityGlSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * A null presenter is accepted and is passed on to the header as null.
   */
  public abstract void setPresenter(@Nullable BillingSubscribeActivity.ProductSelectListener presenter);

  @Nullable
  public BillingSubscribeActivity.ProductSelectListener getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable BillingViewModel viewModel);

  @Nullable
  public BillingViewModel getViewModel() {
    return mViewModel;
  }
}
