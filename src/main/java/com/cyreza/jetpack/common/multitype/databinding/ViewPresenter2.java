/*
 * Adds a second click callback, typed T2, to the single-click presenter.
 */
package com.cyreza.jetpack.common.multitype.databinding;

public interface ViewPresenter2<T1, T2> extends BaseViewPresenter<T1> {

    /**
     * 点击事件
     */
    void onClick2(T2 t);
}
