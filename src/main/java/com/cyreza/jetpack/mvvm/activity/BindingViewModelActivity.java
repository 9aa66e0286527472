/*
 * Extends the binding activity with a ViewModel: during the parent's onCreate the ViewModel is
 * created and bound to the layout, then this onCreate observes its loading, navigation and error
 * LiveData. Loading events show or hide the loading view, navigation events go to onNavigate, and
 * error events go to ErrorHandlerImpl and then to the error-page display. The ViewModel must
 * therefore exist before initObservers, so createViewModel has to return a non-null instance.
 */
package com.cyreza.jetpack.mvvm.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cyreza.jetpack.exception.ErrorHandler;
import com.cyreza.jetpack.exception.ErrorHandlerImpl;
import com.cyreza.jetpack.mvvm.NavigateEnum;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.jetpack.mvvm.viewmodel.PageErrorConfig;
import com.orhanobut.logger.Logger;

import java.util.Objects;

/**
 *
 * The view Activity that uses MVVM, DataBinding
 * Use this class to bind ViewModel to Activity
 *
 * @param <VD> {@link ViewDataBinding}
 * @param <VM> {@link BaseViewModel}
 */
public abstract class BindingViewModelActivity<VD extends ViewDataBinding, VM extends BaseViewModel> extends BindingActivity<VD> {
    protected VM viewModel;
    private ErrorHandler errorHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initObservers relies on viewModel already being set by performViewModelBinding inside
        // super.onCreate. errorHandler is assigned after observing, which still comes before any
        // delivery because LiveData only notifies observers once the activity is started.
        initObservers();
        errorHandler = new ErrorHandlerImpl();
    }

    /**
     * 由子类来具体实现viewModel的实例化,
     * 因为父类并不具体、真实的知道子类viewModel内部具体的细节
     */
    protected abstract BaseViewModel createViewModel();

    /**
     * Get the binding variable ID for the viewModel
     *
     * @return the binding viewModel ID
     */
    protected abstract int getBindingViewModelId();

    protected VM getViewModel() {
        return viewModel;

    }

    protected abstract Class<? extends BaseViewModel> provideViewModelClass();

    @Override
    protected void performViewModelBinding() {
        bindViewModel();
        viewDataBinding.setVariable(getBindingViewModelId(), viewModel);
        Logger.d("viewDataBinding.setVariable viewModel BR.viewModel = " + getBindingViewModelId());
    }

    private void bindViewModel() {
        // The result of createViewModel is used directly unless provideViewModelClass is also
        // non-null, in which case it is replaced by the instance ViewModelProvider keeps for this
        // activity, which survives configuration changes; a null result skips the provider and
        // later fails the null check in initObservers.
        viewModel = (VM) createViewModel();
        //如果子类实现了本地创建viewModel方式，比如共享一个viewModel
        if (provideViewModelClass() != null && viewModel != null) {
            //viewModel对象交给当前lifecycle管理
            viewModel = (VM) new ViewModelProvider(this).get(provideViewModelClass());

        }
    }

    /**
     * ==============================================数据监听=============================================================
     */

    private void initObservers() {
        Objects.requireNonNull(viewModel, "plz constructor your viewModel by using new keyword");
        getViewModel().getObservableLoading().observe(this, loadingObserver);
        getViewModel().getObservableNavigate().observe(this, navigateObserver);
        getViewModel().getObservableThrowable().observe(this, throwableObserver);
    }

    /**
     * Empty by default; subclasses override it to react to NavigateEnum events.
     */
    protected void onNavigate(NavigateEnum navigateEnum) {

    }

    protected void onThrowable(Throwable throwable) {
        errorHandler.handle(this, throwable);
    }


    private Observer<NavigateEnum> navigateObserver = new Observer<NavigateEnum>() {
        @Override
        public void onChanged(NavigateEnum event) {
            onNavigate(event);
        }
    };

    private Observer<PageErrorConfig> throwableObserver = new Observer<PageErrorConfig>() {
        @Override
        public void onChanged(PageErrorConfig event) {
            // A null event, or one with no throwable (setShowErrorPage), skips the handler, and
            // showErrorPageView also ignores null.
            if (event != null && event.throwable != null) {
                onThrowable(event.throwable);
            }
            showErrorPageView(event);
        }
    };

    private Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean show) {
            // A null value is treated as hide; showing also hides the keyboard first.
            if (show == null) {
                hideLoadingDialog();
                return;
            }
            if (show) {
                hideKeyboard();
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        }
    };
}
