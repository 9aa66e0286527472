/*
 * Base for screen view models, exposing LiveData streams for network state, error-page requests,
 * navigation events and the loading dialog, and tracking RxJava subscriptions so they end with the
 * view model. Subclasses report load outcomes through the protected helpers, which become
 * navigation events, and must supply content loading and page titles. Subscriptions are registered
 * with addDisposable, which prunes disposed ones on each add, and are all cleared in onCleared.
 * After that, further adds are ignored.
 */
package com.cyreza.jetpack.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyreza.jetpack.mvvm.NavigateEnum;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class BaseViewModel extends ViewModel {

    /**
     * 网络错误
     */
    private MutableLiveData<Boolean> observableNetWork = new MutableLiveData<>();
    /**
     * 展示一个错误的页面
     */
    private final MutableLiveData<PageErrorConfig> observableThrowable = new MutableLiveData<>();
    /**
     * 导航
     */
    private final MutableLiveData<NavigateEnum> observableNavigate = new MutableLiveData<>();
    /**
     * 页面是否展示Loading弹窗
     */
    private final MutableLiveData<Boolean> observableLoading = new MutableLiveData<>();
    /**
     * 页面是否正在加载中
     */
    private boolean isLoading;

    /**
     * Public and mutable, so views can bind to it directly; it starts with a placeholder title
     * until a subclass sets one.
     */
    public MutableLiveData<String> titleLd = new MutableLiveData<>("your title");

    /**
     * 是否展示错误页面
     */
    private boolean isShowErrorPage;

    /**
     * 统一处理rxjava异步使用问题
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Mirrors the composite so disposed entries can be found and dropped; the synchronized wrapper
     * guards single adds, while iteration takes the lock explicitly below.
     */
    private List<Disposable> disposableList;

    public BaseViewModel() {
        //默认有网
        observableNetWork.setValue(true);
        compositeDisposable = new CompositeDisposable();
        disposableList = Collections.synchronizedList(new ArrayList<>());
    }

    public void navigate(NavigateEnum navigateEnum) {
        // postValue may be called from any thread; if several posts land before the main thread
        // runs, observers see only the last one.
        observableNavigate.postValue(navigateEnum);
    }

    public void setLoading(boolean loading) {
        // The cached flag drops repeats, so setLoading(true) twice posts once; it is set here, not
        // when observers run.
        if (isLoading != loading) {
            isLoading = loading;
            observableLoading.postValue(loading);
        }
    }

    public void setShowErrorPage(boolean showErrorPage) {
        if (isShowErrorPage != showErrorPage) {
            isShowErrorPage = showErrorPage;
            // Posts a config with no throwable, only on a change of the flag, so the view can show
            // or hide the error page.
            setError(null, showErrorPage);
        }
    }

    public void setError(Throwable throwable, boolean showErrorPage) {
        observableThrowable.postValue(new PageErrorConfig(throwable, showErrorPage));
    }

    public final void addDisposable(Disposable disposable) {
        // After onCleared the composite is null, so late registrations are silently ignored.
        if (compositeDisposable != null && disposable != null) {
            // An already disposed subscription is not stored, but the list is still pruned.
            if (!disposable.isDisposed()) {
                compositeDisposable.add(disposable);
                disposableList.add(disposable);
            }
            checkDisposableList();
        }
    }

    public final void checkDisposableList() {
        if (null == disposableList) {
            return;
        }
        // Removes through the iterator so the list is not changed behind the loop, and holds the
        // list's lock so another thread's add waits.
        synchronized (disposableList) {
            for (Iterator<Disposable> iterator = disposableList.iterator();
                 iterator.hasNext(); ) {
                Disposable disposable = iterator.next();
                if (disposable.isDisposed()) {
                    // Removing it from the composite too keeps both collections in step, so the
                    // composite does not grow with finished work.
                    compositeDisposable.remove(disposable);
                    iterator.remove();
                }
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing the composite disposes every live subscription; nulling both fields makes later
        // addDisposable and checkDisposableList calls no-ops.
        if (null != disposableList) {
            disposableList.clear();
            compositeDisposable.clear();
            disposableList = null;
            compositeDisposable = null;
        }
    }

    protected void onLoadSuccess() {
        navigate(NavigateEnum.LOAD_DATA_FINISH);
    }

    protected void onLoadNoMoreData() {
        navigate(NavigateEnum.LOAD_NO_MORE_DATA);
    }

    protected void onLoadDataError() {
        navigate(NavigateEnum.LOAD_DATA_ERROR);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public abstract void initContentData();
    public abstract void initContentOtherData();
    public abstract void setPageTitle(String title);

    public MutableLiveData<Boolean> getObservableNetWork() {
        return observableNetWork;
    }

    public MutableLiveData<PageErrorConfig> getObservableThrowable() {
        return observableThrowable;
    }

    public MutableLiveData<NavigateEnum> getObservableNavigate() {
        return observableNavigate;
    }

    public MutableLiveData<Boolean> getObservableLoading() {
        return observableLoading;
    }
}
