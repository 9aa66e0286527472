/*
 * Declares the variables of one route row: the route-list presenter, which receives the row's
 * click, and the RouteBean it displays. The Impl implements the setters and also observes two of
 * the bean's fields; the getters return the last values set.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.data.bean.RouteBean;
import com.cyreza.vpn.ui.home.route.RouteListActivity;

/** Binding for item_route_list: one route. */
public abstract class ItemRouteListBinding extends ViewDataBinding {
  @Bindable
  protected RouteListActivity.RouteListPresenter mPresenter;

  @Bindable
  protected RouteBean mViewModel;

  /**
   * The Impl passes 2 here, for the bean's lock flag and speed picture fields.
   */
  protected ItemRouteListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPresenter(@Nullable RouteListActivity.RouteListPresenter presenter);

  @Nullable
  public RouteListActivity.RouteListPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable RouteBean viewModel);

  @Nullable
  public RouteBean getViewModel() {
    return mViewModel;
  }
}
