/*
 * Declares the binding for one share-record list row, which holds that row's ShareRecord as its
 * view model next to the page presenter. Subclasses implement the setters, the getters return the
 * stored values, and the constructor only passes the observable count on to ViewDataBinding.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.data.bean.ShareRecord;
import com.cyreza.vpn.ui.home.share.record.ShareRecordActivity;

/** Binding for item_share_record. */
public abstract class ShareRecordItemBinding extends ViewDataBinding {
  @Bindable
  protected ShareRecordActivity.ShareRecordPresenter mPresenter;

  @Bindable
  protected ShareRecord mViewModel;

  protected ShareRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPresenter(@Nullable ShareRecordActivity.ShareRecordPresenter presenter);

  @Nullable
  public ShareRecordActivity.ShareRecordPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable ShareRecord viewModel);

  @Nullable
  public ShareRecord getViewModel() {
    return mViewModel;
  }
}
