/*
 * Shows a page title in the header and loads a URL in a WebView, both passed as intent extras by
 * open. open and its alias build the intent, and onCreate reads the extras back. The presenter's
 * back action closes the page.
 */
package com.cyreza.vpn.ui.home.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyreza.jetpack.mvvm.presenter.BasePresenter
import com.cyreza.vpn.BR
import com.cyreza.vpn.R
import com.cyreza.vpn.databinding.ActivityWebviewKtBinding
import com.cyreza.vpn.ui.home.MultiLanguageBindingViewModelActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * 内置网页：标题显示在页头，网址在 WebView 中打开
 */
class WebViewActivityKt : MultiLanguageBindingViewModelActivity<ActivityWebviewKtBinding, WebviewModel>() {
    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_URL = "url"

        @JvmStatic
        fun open(context: Context, title: String?, url: String?) {
            // A null title or url is stored as it is. onCreate turns a missing title into an empty
            // one and skips loading when there is no url.
            context.startActivity(Intent(context, WebViewActivityKt::class.java)
                .putExtra(KEY_TITLE, title).putExtra(KEY_URL, url))
        }

        @JvmStatic
        fun startWebViewActivity(context: Context, title: String?, url: String?) = open(context, title, url)
    }

    interface WebViewPresenter : BasePresenter

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setPageTitle(intent.getStringExtra(KEY_TITLE) ?: "")
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        // Without a url the method returns here, after the title and settings are applied, so the
        // page stays blank.
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: return)
    }

    override fun createPresenter(): WebViewPresenter = object : WebViewPresenter {
        override fun onBackClick() {
            finish()
        }
    }

    override fun createViewModel(): WebviewModel = WebviewModel()

    override fun provideViewModelClass(): Class<WebviewModel> = WebviewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_webview_kt

    override fun setImmersiveMode() {
        // titleBar keeps the toolbar clear of the status bar, whose icons are switched to dark.
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init()
    }

    override fun getBindingPresenterId(): Int = BR.presenter

    override fun getBindingViewModelId(): Int = BR.viewModel

    override fun getPageContentView(): Int = R.id.dataPageContainer
}
