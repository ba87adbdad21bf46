/*
 * Shows a web page in a WebView whose client, UrlOverrideClient, receives this fragment so it can
 * call handleLocalDeeplink. Only fd-scheme URLs are opened as app intents; the client decides what
 * happens to the others.
 */
package com.caltano.framework.app.android.webview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/**
 * A web page (argument `url`) whose links to the app itself (its `fd:` deep links) open in the app
 * instead of the page.
 */
open class SwiftlyWebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            webViewClient = UrlOverrideClient(this@SwiftlyWebViewFragment)
            loadUrl(requireArguments().getString("url").orEmpty())
        }

    /** Opens [url] in the app when it is one of the app's deep links: true then, else false. */
    fun handleLocalDeeplink(url: String): Boolean {
        val uri = Uri.parse(url)
        // Any other scheme, http and https included, returns false and leaves the URL to the
        // caller.
        if (uri.scheme != "fd") return false
        // Restricting the VIEW intent to this app's package keeps the deep link inside the app's
        // own activities.
        startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(requireContext().packageName))
        return true
    }
}
