/*
 * Abstract binding for activity_route_list that carries a presenter and a view model. The
 * implementation overrides the abstract setters to set dirty flags and rebind, while the getters
 * return the protected fields directly.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.route.RouteListActivity;
import com.cyreza.vpn.ui.home.route.RouteListViewModel;

/** Binding for activity_route_list. */
public abstract class ActivityRouteListBinding extends ViewDataBinding {
  @Bindable
  protected RouteListActivity.RouteListPresenter mPresenter;

  @Bindable
  protected RouteListViewModel mViewModel;

  protected ActivityRouteListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Null is accepted; the implementation marks the presenter dirty and requests a rebind.
   */
  public abstract void setPresenter(@Nullable RouteListActivity.RouteListPresenter presenter);

  @Nullable
  public RouteListActivity.RouteListPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable RouteListViewModel viewModel);

  @Nullable
  public RouteListViewModel getViewModel() {
    return mViewModel;
  }
}
