/*
 * Holds what an error page needs: the failure, whether to show the page, and a message that stays
 * null when the two-argument constructor is used.
 */
package com.cyreza.jetpack.mvvm.viewmodel;

/**
 * 全局可配置错误界面
 */
public class PageErrorConfig {
    public Throwable throwable;
    public boolean showErrorPage;
    public String errorMsg;

    public PageErrorConfig(Throwable throwable, boolean showErrorPage) {
        this.throwable = throwable;
        this.showErrorPage = showErrorPage;
    }

    public PageErrorConfig(Throwable throwable, boolean showErrorPage, String errorMsg) {
        this.throwable = throwable;
        this.showErrorPage = showErrorPage;
        this.errorMsg = errorMsg;
    }
}
