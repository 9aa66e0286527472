/*
 * Kotlin shortcuts that open WebViewActivityKt with a title and URL from any Context.
 */
package com.cyreza.vpn.ui.home.webview

import android.content.Context

fun startWebViewActivity(ctx: Context, title: String, url: String) = WebViewActivityKt.open(ctx, title, url)

fun Context.openWebView(title: String, url: String) = WebViewActivityKt.open(this, title, url)
