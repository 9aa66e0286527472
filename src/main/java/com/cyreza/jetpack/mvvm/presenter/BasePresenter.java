/*
 * Declares the one callback a presenter must handle: a back click.
 */
package com.cyreza.jetpack.mvvm.presenter;

public interface BasePresenter {
    void onBackClick();
}
