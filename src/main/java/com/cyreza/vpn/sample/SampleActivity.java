package com.cyreza.vpn.sample;

import android.os.Bundle;

import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity;
import com.cyreza.vpn.R;

import app.main.jetpack.mvvm.presenter.BasePresenter;
import app.main.jetpack.mvvm.viewmodel.BaseViewModel;
import app.main.vpn.databinding.ActivitySampleBinding;
import app.main.vpn.sample.SampleViewModel;

/**
 * Minimal screen that binds SampleViewModel to activity_sample. It sets up no presenter, no
 * toolbar id and no immersion bar.
 */
public class SampleActivity extends BindingViewModelActivity<ActivitySampleBinding, SampleViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_sample;
    }

    @Override
    public int getPresenterVariableId() {
        return 0;
    }

    @Override
    public int getViewModelVariableId() {
        return 2;
    }

    @Override
    public Class<? extends BaseViewModel> getViewModelClass() {
        return SampleViewModel.class;
    }

    @Override
    public BaseViewModel createViewModel() {
        return new SampleViewModel();
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is supplied, which matches the presenter variable id of 0 returned above.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
