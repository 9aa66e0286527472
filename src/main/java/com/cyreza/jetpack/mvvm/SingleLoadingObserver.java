/*
 * Ties a single RxJava result to a BaseViewModel: subscribing shows the loading state and
 * registers the disposable with the ViewModel, success or error hides the loading state, and
 * errors go to the ViewModel with the error-page flag.
 */
package com.cyreza.jetpack.mvvm;

import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * @desc SingleObserver可以自动处理onSubscribe和onError时候的逻辑
 */

public class SingleLoadingObserver<T> implements SingleObserver<T> {


    private BaseViewModel viewModel;
    private boolean showLoading = true;
    private boolean showErrorPage;

    public SingleLoadingObserver(BaseViewModel viewModel){
        this.viewModel = viewModel;
    }

    /**
     * The one-argument constructor shows loading and no error page; passing showLoading false
     * leaves the loading state untouched in the three callbacks.
     */
    public SingleLoadingObserver(BaseViewModel viewModel, boolean showLoading, boolean showErrorPage){
        this.viewModel = viewModel;
        this.showLoading = showLoading;
        this.showErrorPage = showErrorPage;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading) viewModel.setLoading(true);
        viewModel.addDisposable(d);
    }

    @Override
    public void onSuccess(T t) {
        if (showLoading) viewModel.setLoading(false);
        viewModel.checkDisposableList();
    }

    @Override
    public void onError(Throwable e) {
        if (showLoading) viewModel.setLoading(false);
        viewModel.setError(e, showErrorPage);
    }

    /**
     * 主动关闭loading view
     * 而不用触发错误的全局提示
     */
    public void dismissLoadingNoGlobalToast(){
        viewModel.setLoading(false);
    }
}
