/*
 * Bottom sheet base that pairs the data-binding bottom sheet with a BaseViewModel. Once the view
 * exists, bindViewModel obtains the model and initObservers subscribes to its loading, navigation
 * and error LiveData with the view lifecycle owner. Those events go to the loading dialog,
 * onNavigate and the ErrorHandler. When isMonitorNetWork() is overridden to return true, a
 * connectivity receiver registered between onStart and onStop writes availability into the model's
 * network LiveData.
 */
package com.cyreza.jetpack.mvvm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.cyreza.jetpack.exception.ErrorHandler;
import com.cyreza.jetpack.exception.ErrorHandlerImpl;
import com.cyreza.jetpack.mvvm.BroadcastManagerUtil;
import com.cyreza.jetpack.mvvm.NavigateEnum;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.jetpack.mvvm.viewmodel.PageErrorConfig;
import com.cyreza.jetpack.mvvm.viewmodel.ViewModelUtil;
import com.orhanobut.logger.Logger;

import java.util.Objects;

public abstract class BindingViewModelBottomSheetFragment<VD extends ViewDataBinding, VM extends BaseViewModel> extends BindingBottomSheetFragment<VD> {

    public VM viewModel;
    private ErrorHandler errorHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created in onCreate, before onViewCreated registers the observers, so
        // onThrowable finds it set when an error arrives.
        errorHandler = new ErrorHandlerImpl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both registration and unregistration consult isMonitorNetWork(), so an override must
        // return the same value in onStart and in onStop.
        if (isMonitorNetWork()) { //需要检测网络
            BroadcastManagerUtil.registerNetWorkBroadcastReceiver(getContext(), netWorkReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isMonitorNetWork()) { //需要检测网络
            BroadcastManagerUtil.unregisterNetWorkBroadcastReceiver(getContext(), netWorkReceiver);
        }
    }

    public boolean isMonitorNetWork() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are attached here with getViewLifecycleOwner(), so they stop when the sheet's
        // view is destroyed and are added again for a new view.
        bindViewModel(); //bind ViewModel
        initObservers();
    }

    protected VM getViewModel() {
        return viewModel;
    }


    @Override
    protected void performViewModelBinding() {
        super.performViewModelBinding();
        // Writes the current viewModel field into the layout variable named by
        // getBindingVariableId().
        viewDataBinding.setVariable(getBindingVariableId(), viewModel); //var viewModel
    }

    private void bindViewModel() {
        // createViewModel() supplies the instance. When provideViewModelClass() also returns a
        // class and the instance is non-null, the instance passed to ViewModelUtil.provider is
        // replaced by the one get() returns for that class.
        viewModel = (VM) createViewModel();
        if (provideViewModelClass() != null && viewModel != null) {
            try {
                viewModel = (VM) ViewModelUtil.provider(this, viewModel).get(provideViewModelClass());
            } catch (Exception e) {
                // Any failure from the provider is rethrown as IllegalArgumentException carrying
                // the original message.
                throw new IllegalArgumentException("plz provide correct Class " + e.getMessage());
            }
        }
    }

    private void initObservers() {
        //the logic when loading state changed
        Objects.requireNonNull(viewModel, "plz constructor your viewModel by using new keyword");
        getViewModel().getObservableLoading().observe(getViewLifecycleOwner(), loadingObserver);
        getViewModel().getObservableNavigate().observe(getViewLifecycleOwner(), navigateObserver);
        getViewModel().getObservableThrowable().observe(getViewLifecycleOwner(), throwableObserver);
    }

    private Observer<NavigateEnum> navigateObserver = new Observer<NavigateEnum>() {
        @Override
        public void onChanged(NavigateEnum navigateEnum) {
            onNavigate(navigateEnum);
        }
    };

    private Observer<PageErrorConfig> throwableObserver = new Observer<PageErrorConfig>() {
        @Override
        public void onChanged(PageErrorConfig pageErrorConfig) {
            // A null error config, or one with no throwable (setShowErrorPage), is ignored.
            if (pageErrorConfig != null && pageErrorConfig.throwable != null) {
                onThrowable(pageErrorConfig.throwable);
            }
        }
    };

    protected void onNavigate(NavigateEnum navigateEnum) {

    }

    protected void onThrowable(Throwable throwable) {
        errorHandler.handle(getLifecycleActivity(), throwable);
    }

    private Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            //you can change this behavior by overriding showLoadingDialog or hideLoadingDialog
            if (loading == null) {
                // A null loading value is treated as not loading: the dialog is hidden and the
                // event is logged under the subclass's simple name.
                hideLoadingDialog();
                Logger.t(getClass().getSimpleName()).e("isLoading == null");
                return;
            }
            if (loading) {
                hideKeyboard();
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        }
    };

    /**
     * 监听网络变化
     */
    private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (netInfo != null) {
                    // Only a connected and available network counts. Connected wifi or mobile sets
                    // true, any other connected type leaves the value unchanged, and every other
                    // state sets false.
                    if ((NetworkInfo.State.CONNECTED == netInfo.getState()) && netInfo.isAvailable()) {
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            getViewModel().getObservableNetWork().setValue(true);
                        }
                    } else {
                        getViewModel().getObservableNetWork().setValue(false);
                    }
                }
            }
        }
    };

    public void onNetWorkChanged(boolean available) {

    }

    /**
     * @return resLayoutID
     */
    @Override
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * @return VariableId
     * @see BR 里的viewModel
     */
    protected abstract int getBindingVariableId();

    /**
     * @return Class<? extends BaseViewModel> 目标viewModel 's Class
     */
    protected abstract Class<? extends BaseViewModel> provideViewModelClass();

    /**
     * @return 一个BaseViewModel
     * 重写 返回一个新的ViewModel
     */
    protected abstract BaseViewModel createViewModel();

}
