/*
 * Adds a third click callback, typed T3, to the two-click presenter.
 */
package com.cyreza.jetpack.common.multitype.databinding;

@SuppressWarnings("all")
public interface ViewPresenter3<T1, T2, T3> extends ViewPresenter2<T1, T2> {

    /**
     * 点击事件
     */
    void onClick3(T3 t);
}
