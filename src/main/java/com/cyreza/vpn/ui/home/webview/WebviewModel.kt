/*
 * View model for the web page; its only work is publishing the page title to titleLd.
 */
package com.cyreza.vpn.ui.home.webview

import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel

class WebviewModel : BaseViewModel() {
    override fun initContentData() {
    }

    override fun initContentOtherData() {
    }

    override fun setPageTitle(title: String) {
        titleLd.value = title
    }
}
