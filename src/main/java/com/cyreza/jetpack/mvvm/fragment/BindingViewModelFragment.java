/*
 * Fragment base that adds a BaseViewModel to BindingFragment. The model is obtained and observed
 * in onCreate, with the fragment itself as lifecycle owner, so it already exists when onCreateView
 * binds it to the layout variable. Loading, navigation and error events go to the loading dialog,
 * onNavigate and the ErrorHandler. When isMonitorNetWork() returns true, a receiver registered
 * between onStart and onStop writes connectivity into the model's network LiveData.
 */
package com.cyreza.jetpack.mvvm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cyreza.jetpack.exception.ErrorHandler;
import com.cyreza.jetpack.exception.ErrorHandlerImpl;
import com.cyreza.jetpack.mvvm.BroadcastManagerUtil;
import com.cyreza.jetpack.mvvm.NavigateEnum;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.jetpack.mvvm.viewmodel.PageErrorConfig;
import com.orhanobut.logger.Logger;

import java.util.Objects;

/**
 * 此类能应用于 所有的Fragment 中携带ViewModel的Fragment
 */
public abstract class BindingViewModelFragment<VD extends ViewDataBinding, VM extends BaseViewModel> extends BindingFragment<VD> {
    public VM viewModel;
    private ErrorHandler errorHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViewModel must run before initObservers, which rejects a null viewModel, and both
        // run before onCreateView, whose performViewModelBinding reads the field.
        bindViewModel(); //bind ViewModel
        initObservers();
        // The handler is assigned after the observers are registered. LiveData delivers values
        // only once the fragment is started, and by then the handler is set.
        errorHandler = new ErrorHandlerImpl();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration and unregistration both consult isMonitorNetWork(), so an override must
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

    /**
     * @return Class<? extends BaseViewModel> 目标viewModel 's Class
     */
    protected abstract Class<? extends BaseViewModel> provideViewModelClass();

    protected abstract BaseViewModel createViewModel();

    /**
     * @return VariableId
     * @see BR 里的viewModel
     */
    protected abstract int getBindingVariableId();

    @Override
    protected abstract int getLayoutId();

    protected VM getViewModel() {
        return viewModel;
    }


    @Override
    protected void performViewModelBinding() {
        super.performViewModelBinding();
        // Runs inside onCreateView, after onCreate has assigned viewModel, so the layout receives
        // the instance in use.
        viewDataBinding.setVariable(getBindingVariableId(), viewModel); //var viewModel
    }

    private void bindViewModel() {
        // createViewModel()'s result is used directly unless provideViewModelClass() is also
        // non-null. In that case a ViewModelProvider scoped to this fragment returns its instance
        // for that class and the created one is discarded, so it only has to be non-null.
        viewModel = (VM) createViewModel();
        if (provideViewModelClass() != null && viewModel != null) {
            try {
                viewModel = (VM) new ViewModelProvider(this).get(provideViewModelClass());
            } catch (Exception e) {
                // Any provider failure becomes an IllegalArgumentException, and the original
                // message and cause are not kept.
                throw new IllegalArgumentException("plz provide correct Class");
            }
        }
    }

    private void initObservers() {
        //the logic when loading state changed
        Objects.requireNonNull(viewModel, "plz constructor your viewModel by using new keyword");
        // Observing with the fragment rather than its view lifecycle keeps these subscriptions for
        // the whole fragment lifetime, with one registration per onCreate.
        getViewModel().getObservableLoading().observe(this, loadingObserver);
        getViewModel().getObservableNavigate().observe(this, navigateObserver);
        getViewModel().getObservableThrowable().observe(this, throwableObserver);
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

    public boolean isMonitorNetWork() {
        return false;
    }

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
                    // Connected wifi or mobile sets true, any other connected type leaves the
                    // value unchanged, and a disconnected or unavailable network sets false.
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

    /**
     * 将网络变化 暴露出给子类实现 网络变化处理逻辑
     *
     * @param availables 是否可连网
     */
    public void onNetWorkChanged(boolean availables) {

    }


}
