/*
 * Supplies the layout, binding variable ids and view model factory that the base binding activity
 * needs to show activity_sample, and otherwise leaves base behaviour unchanged.
 */
package com.cyreza.vpn.sample;

import android.os.Bundle;

import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.databinding.ActivitySampleBinding;

/**
 * Minimal screen that binds SampleViewModel to activity_sample. It sets up no presenter and no
 * immersion bar.
 */
public class SampleActivity extends BindingViewModelActivity<ActivitySampleBinding, SampleViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_sample;
    }

    @Override
    public int getBindingPresenterId() {
        // Zero pairs with the null presenter from createPresenter, so there is no presenter
        // variable for the binding.
        return 0;
    }

    @Override
    public int getBindingViewModelId() {
        return BR.viewModel;
    }

    @Override
    public Class<? extends BaseViewModel> provideViewModelClass() {
        // Both provideViewModelClass and createViewModel return SampleViewModel, so the declared
        // class and the created instance match.
        return SampleViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new SampleViewModel();
    }

    @Override
    public void setImmersiveMode() {
    }

    @Override
    public int getPageContentView() {
        return R.id.dataPageContainer;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
