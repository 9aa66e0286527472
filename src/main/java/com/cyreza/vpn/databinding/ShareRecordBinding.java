/*
 * Declares the share-record page binding. It exposes the refresh layout and the record
 * RecyclerView as public fields fixed at construction, and holds the presenter and view model. The
 * implementation must provide their setters so it can mark dirty state and rebind, while the
 * getters only return the stored values.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.vpn.ui.home.share.record.ShareRecordActivity;
import com.cyreza.vpn.ui.home.share.record.ShareRecordViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding for activity_share_record. */
public abstract class ShareRecordBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView shareRecordListLV;

  @Bindable
  protected ShareRecordActivity.ShareRecordPresenter mPresenter;

  @Bindable
  protected ShareRecordViewModel mViewModel;

  /**
   * _localFieldCount is how many observables the implementation can track, and the two views come
   * from slots of its mapped bindings array.
   */
  protected ShareRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView shareRecordListLV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.shareRecordListLV = shareRecordListLV;
  }

  public abstract void setPresenter(@Nullable ShareRecordActivity.ShareRecordPresenter presenter);

  @Nullable
  public ShareRecordActivity.ShareRecordPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable ShareRecordViewModel viewModel);

  @Nullable
  public ShareRecordViewModel getViewModel() {
    return mViewModel;
  }
}
