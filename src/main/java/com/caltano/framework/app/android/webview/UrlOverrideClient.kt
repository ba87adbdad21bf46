/*
 * Passes every URL load in the WebView to the fragment's handleLocalDeeplink; a true result stops
 * the WebView from loading that URL.
 */
package com.caltano.framework.app.android.webview

import android.webkit.WebView
import android.webkit.WebViewClient

class UrlOverrideClient internal constructor(private val fragment: SwiftlyWebViewFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String
    ): Boolean = fragment.handleLocalDeeplink(url)
}
