/*
 * Declares the binding for the include_page_header layout. It exposes the toolbar view and
 * bindable BaseViewModel and BasePresenter variables. The variables are typed on base classes, so
 * a screen that includes the header can pass its own subtypes, as the webview binding does with
 * its presenter and view model. The static inflate and bind overloads build the instance for this
 * layout through ViewDataBinding, using the default component unless one is given.
 */
package com.cyreza.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.R;

public abstract class IncludePageHeaderBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected BaseViewModel mViewModel;

  @Bindable
  protected BasePresenter mPresenter;

  /**
   * The concrete subclass passes in the toolbar view found in the inflated layout.
   */
  protected IncludePageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable BaseViewModel viewModel);

  @Nullable
  public BaseViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setPresenter(@Nullable BasePresenter presenter);

  @Nullable
  public BasePresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static IncludePageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludePageHeaderBinding>inflateInternal(inflater, R.layout.include_page_header, root, attachToRoot, component);
  }

  @NonNull
  public static IncludePageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the header view is returned detached.
    return ViewDataBinding.<IncludePageHeaderBinding>inflateInternal(inflater, R.layout.include_page_header, null, false, component);
  }

  public static IncludePageHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludePageHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind returns a plain ViewDataBinding, so the result is cast to the
    // header type.
    return (IncludePageHeaderBinding)bind(component, view, R.layout.include_page_header);
  }
}
