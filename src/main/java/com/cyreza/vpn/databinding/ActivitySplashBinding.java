/*
 * Abstract binding for activity_splash that exposes four views as public final fields and holds a
 * presenter and a view model. The implementation supplies the view references through the
 * constructor and overrides the abstract setters to store and apply the variables.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.jetpack.mvvm.activity.MyRootViewContainer;
import com.cyreza.vpn.ui.home.splash.SplashActivity;
import com.cyreza.vpn.ui.home.splash.SplashViewModel;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final MyRootViewContainer dataPageContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView skipTV;

  @NonNull
  public final ImageView splashAdsIV;

  @Bindable
  protected SplashActivity.SplashPresenter mPresenter;

  @Bindable
  protected SplashViewModel mViewModel;

  /**
   * The four views are assigned once here and never replaced, so callers can use them directly
   * after inflation.
   */
  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyRootViewContainer dataPageContainer, FrameLayout fragmentContainer, TextView skipTV,
      ImageView splashAdsIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataPageContainer = dataPageContainer;
    this.fragmentContainer = fragmentContainer;
    this.skipTV = skipTV;
    this.splashAdsIV = splashAdsIV;
  }

  /**
   * Null is accepted; storing the presenter and rebinding are left to the implementation.
   */
  public abstract void setPresenter(@Nullable SplashActivity.SplashPresenter presenter);

  @Nullable
  public SplashActivity.SplashPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable SplashViewModel viewModel);

  @Nullable
  public SplashViewModel getViewModel() {
    return mViewModel;
  }
}
