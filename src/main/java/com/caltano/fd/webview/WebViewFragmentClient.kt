package com.caltano.fd.webview

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Lets the WebView load a URL only when [WebViewFragment.isSameSite] accepts it for the fragment's base URL
 * and the start URL; every other URL is overridden.
 */
internal class WebViewFragmentClient(
    private val startUrl: String
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String
    ): Boolean {
        // Returning true stops this WebView from loading the URL; only same-site URLs return
        // false.
        return !WebViewFragment.isSameSite(WebViewFragment.baseUrl, url, startUrl)
    }
}
