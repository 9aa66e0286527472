/*
 * Declares the binding for the activity_webview_kt layout. It exposes the root container view and
 * two bindable variables, a WebviewModel and a WebViewPresenter. The getters return the fields,
 * while the setters are abstract so the concrete subclass can also mark them dirty and rebind. The
 * static inflate and bind overloads create the instance through ViewDataBinding, using the default
 * DataBindingComponent unless a component is passed.
 */
package com.cyreza.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyreza.jetpack.mvvm.activity.MyRootViewContainer;
import com.cyreza.vpn.R;
import com.cyreza.vpn.ui.home.webview.WebViewActivityKt;
import com.cyreza.vpn.ui.home.webview.WebviewModel;

public abstract class ActivityWebviewKtBinding extends ViewDataBinding {
  @NonNull
  public final MyRootViewContainer dataPageContainer;

  @Bindable
  protected WebviewModel mViewModel;

  @Bindable
  protected WebViewActivityKt.WebViewPresenter mPresenter;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and is passed
   * straight to ViewDataBinding.
   */
  protected ActivityWebviewKtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyRootViewContainer dataPageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataPageContainer = dataPageContainer;
  }

  public abstract void setViewModel(@Nullable WebviewModel viewModel);

  @Nullable
  public WebviewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setPresenter(@Nullable WebViewActivityKt.WebViewPresenter presenter);

  @Nullable
  public WebViewActivityKt.WebViewPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ActivityWebviewKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebviewKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebviewKtBinding>inflateInternal(inflater, R.layout.activity_webview_kt, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebviewKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebviewKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent and attachToRoot false returns a detached view, with no layout
    // params taken from a parent.
    return ViewDataBinding.<ActivityWebviewKtBinding>inflateInternal(inflater, R.layout.activity_webview_kt, null, false, component);
  }

  public static ActivityWebviewKtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebviewKtBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind returns a plain ViewDataBinding, so the result is cast to this
    // type.
    return (ActivityWebviewKtBinding)bind(component, view, R.layout.activity_webview_kt);
  }
}
