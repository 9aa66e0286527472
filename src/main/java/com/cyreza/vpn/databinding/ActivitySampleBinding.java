/*
 * Abstract binding for activity_sample with a single view model variable kept in a @Bindable
 * field. The abstract setter lets the implementation notify observers, and the getter returns the
 * field.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.sample.SampleViewModel;

/** Binding for activity_sample. */
public abstract class ActivitySampleBinding extends ViewDataBinding {
  @Bindable
  protected SampleViewModel mViewModel;

  protected ActivitySampleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable SampleViewModel viewModel);

  @Nullable
  public SampleViewModel getViewModel() {
    return mViewModel;
  }
}
