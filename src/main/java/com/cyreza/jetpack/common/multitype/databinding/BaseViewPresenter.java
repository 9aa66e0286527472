/*
 * Click callback contract that receives the clicked value of type T.
 */
package com.cyreza.jetpack.common.multitype.databinding;

public interface BaseViewPresenter<T> {

    /**
     * 点击事件
     */
    void onClick1(T t);
}
