/*
 * Exposes a list page ViewModel's items as mutable LiveData for observers to bind.
 */
package com.cyreza.jetpack.mvvm;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 *
 * 数据是集合的viewModel一般实现这个接口，例如页面是列表的
 * 用于liveData方式的绑定
 */
public interface LiveListViewModel {

    public abstract MutableLiveData<List<Object>> getDataList();
}
