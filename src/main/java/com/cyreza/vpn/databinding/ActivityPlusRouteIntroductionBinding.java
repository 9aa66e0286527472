/*
 * Abstract binding for activity_plus_route_introduction that holds two layout variables, a
 * presenter and a view model, for the generated implementation to push into its views. The setters
 * are abstract so the implementation can mark its dirty flags and schedule a rebind. The getters
 * only return the stored fields.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.billing.introduction.PlusRouteIntroductionActivity;
import com.cyreza.vpn.ui.home.billing.introduction.PlusRouteIntroductionViewModel;

/** Binding for activity_plus_route_introduction. */
public abstract class ActivityPlusRouteIntroductionBinding extends ViewDataBinding {
  @Bindable
  protected PlusRouteIntroductionActivity.PlusRouteIntroductionPresenter mPresenter;

  @Bindable
  protected PlusRouteIntroductionViewModel mViewModel;

  protected ActivityPlusRouteIntroductionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the presenter, marks it dirty and requests a rebind; null is
   * accepted.
   */
  public abstract void setPresenter(@Nullable PlusRouteIntroductionActivity.PlusRouteIntroductionPresenter presenter);

  @Nullable
  public PlusRouteIntroductionActivity.PlusRouteIntroductionPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable PlusRouteIntroductionViewModel viewModel);

  @Nullable
  public PlusRouteIntroductionViewModel getViewModel() {
    return mViewModel;
  }
}
