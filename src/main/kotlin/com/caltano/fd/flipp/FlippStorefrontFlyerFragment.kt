/*
 * Shows one flyer's pages. When the view is created it fetches a JSON storefront document over
 * HTTP on the io scheduler and parses it with Moshi. Back on the main thread it inflates one row
 * per page into a vertical list. The status text reads "loading" until the result arrives, then
 * shows the flyer's name or a failure text. The load's Disposable lives in load, so onDestroyView
 * can drop the request and its callbacks. The URL comes in through the arguments that newInstance
 * sets.
 */
package com.caltano.fd.flipp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.familydollar.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.android.ext.android.inject
import serialization.MoshiProvider

/**
 * One flyer of the storefront viewer: its pages, read from the flyer's storefront document
 * (its sfml_url), one plain page after the other. [viewedTime] is when the viewer last showed it.
 */
class FlippStorefrontFlyerFragment : Fragment() {

    /**
     * Koin resolves the client lazily, on first access, which happens inside storefront on the io
     * thread.
     */
    private val okHttpClient: OkHttpClient by inject()
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var load: Disposable? = null

    var viewedTime: Long? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_flipp_storefront_flyer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val status = view.requireViewById<TextView>(R.id.flippStorefrontFlyerStatus)
        val pages = view.requireViewById<LinearLayout>(R.id.flippStorefrontFlyerPages)
        status.setText(R.string.flipp_storefront_loading)
        val url = requireArguments().getString(ARG_SFML_URL).orEmpty()
        // Any exception thrown by storefront reaches the second subscribe callback, which only
        // swaps the status to the failure text.
        load = Single.fromCallable { storefront(url) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ document ->
                status.text = document.name
                // The total always comes from the list size, not from the page numbers. Example: a
                // page numbered 2 in a document of 5 pages passes 2 and 5 to the page-number
                // format.
                document.pages.forEach { page ->
                    val pageView = layoutInflater.inflate(R.layout.item_flipp_storefront_page, pages, false)
                    pageView.requireViewById<TextView>(R.id.flippStorefrontPageNumber).text =
                        getString(R.string.flipp_storefront_page_number, page.number, document.pages.size)
                    pageView.requireViewById<TextView>(R.id.flippStorefrontPageHeadline).text = page.headline
                    pageView.requireViewById<TextView>(R.id.flippStorefrontPageItems).text =
                        page.items.joinToString("\n") { getString(R.string.flipp_storefront_page_item, it.name, it.price) }
                    pages.addView(pageView)
                }
            }, { status.setText(R.string.flipp_storefront_failed) })
    }

    override fun onDestroyView() {
        // Disposing here keeps a late success from adding rows to a view that is already gone.
        load?.dispose()
        load = null
        super.onDestroyView()
    }

    /**
     * This call blocks, so it must run off the main thread, as the io scheduler above ensures. use
     * closes the response on every path, including both throws.
     */
    private fun storefront(url: String): StorefrontDocument =
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            // A body that parses to null also becomes an IOException, so every failure ends in the
            // same error callback.
            MoshiProvider.moshi().adapter(StorefrontDocument::class.java).fromJson(response.body!!.string())
                ?: throw IOException("Empty storefront $url")
        }

    /** The storefront document of a flyer: its pages, each with its headline and items. */
    data class StorefrontDocument(val flyerId: String, val name: String, val pages: List<Page>)

    data class Page(val number: Int, val headline: String, val items: List<Item>)

    data class Item(val name: String, val price: String)

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_SFML_URL = "sfmlUrl"

        /**
         * Arguments survive the fragment being recreated, so the URL is read back from them rather
         * than kept in a field.
         */
        fun newInstance(id: String, sfmlUrl: String) = FlippStorefrontFlyerFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ID, id)
                putString(ARG_SFML_URL, sfmlUrl)
            }
        }
    }
}
