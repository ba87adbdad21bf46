/*
 * Shows a web page in a WebView built in code and hands its navigation to WebViewFragmentClient
 * with the start URL. The companion's isSameSite decides whether a URL shares scheme and host with
 * the shared baseUrl or with the start page.
 */
package com.caltano.fd.webview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/** A web page (argument `url`) that opens only the links of its own site in place. */
class WebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing url argument becomes an empty string rather than throwing.
        val startUrl = requireArguments().getString("url").orEmpty()
        return WebView(inflater.context).apply {
            webViewClient = WebViewFragmentClient(startUrl)
            loadUrl(startUrl)
        }
    }

    companion object {
        /** The site of the app's own web pages; empty when only the start page's site counts. */
        var baseUrl: String = ""

        /** Whether [url] is on the site (scheme and host) of [baseUrl] or of [startUrl]. */
        fun isSameSite(baseUrl: String, url: String, startUrl: String): Boolean {
            val site = Uri.parse(url).let { it.scheme to it.host }
            return listOf(baseUrl, startUrl).filter { it.isNotEmpty() }
                .any { Uri.parse(it).let { base -> base.scheme == site.first && base.host == site.second } }
        }
    }
}
