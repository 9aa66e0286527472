/*
 * Exposes a list page ViewModel's items as an observable list for data binding.
 */
package com.cyreza.jetpack.mvvm;

import androidx.databinding.ObservableArrayList;

/**
 *
 * 数据是集合的viewModel一般实现这个接口，例如页面是列表的
 * 用于databinding方式的绑定
 */
public interface ObListViewModel {
    public abstract ObservableArrayList<?> getDataList();
}
