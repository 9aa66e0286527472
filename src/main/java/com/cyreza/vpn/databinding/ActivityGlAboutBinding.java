/*
 * Base binding holding a click-callback presenter and a view model for its layout, with getters
 * here and abstract setters that the Impl completes by marking the variables dirty and rebinding.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.ui.home.about.AboutActivity;
import com.cyreza.vpn.ui.home.about.AboutViewModel;

/** Binding for activity_gl_about. */
public abstract class ActivityGlAboutBinding extends ViewDataBinding {
  /**
   * The Impl reads this at click time, so a later setPresenter changes who receives clicks.
   */
  @Bindable
  protected AboutActivity.AboutCallback mPresenter;

  @Bindable
  protected AboutViewModel mViewModel;

  protected ActivityGlAboutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPresenter(@Nullable AboutActivity.AboutCallback presenter);

  @Nullable
  public AboutActivity.AboutCallback getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable AboutViewModel viewModel);

  @Nullable
  public AboutViewModel getViewModel() {
    return mViewModel;
  }
}
