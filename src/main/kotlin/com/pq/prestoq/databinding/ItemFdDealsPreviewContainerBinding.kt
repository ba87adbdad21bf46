/*
 * Wraps the deals preview container: two rows of DealRowLayout, a header TextView, the header's
 * container view and a fallback ad ViewGroup. Every reference is resolved in bind, so a live
 * binding always holds all five.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_deals_preview_container`, found by id. */
class ItemFdDealsPreviewContainerBinding private constructor(
    val root: View,
    val dealsPreviewContainerFirstRow: com.caltano.fd.deals.DealRowLayout,
    val dealsPreviewContainerSecondRow: com.caltano.fd.deals.DealRowLayout,
    val dealsPreviewContainerHeader: android.widget.TextView,
    val dealsPreviewContainerHeaderContainer: View,
    val dealsPreviewContainerFallbackAd: ViewGroup,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdDealsPreviewContainerBinding = inflate(inflater, null, false)

        /**
         * Inflating against a parent without attaching gives the root the parent's layout params.
         * addView attaches it afterwards, only on request.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdDealsPreviewContainerBinding {
            val view = inflater.inflate(R.layout.item_fd_deals_preview_container, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Both rows share a type, so the first and second row arguments must keep this order or
         * they would silently trade places. The fallback ad is typed as ViewGroup, and any missing
         * id throws.
         */
        fun bind(view: View): ItemFdDealsPreviewContainerBinding = ItemFdDealsPreviewContainerBinding(
            view,
            view.requireViewById<com.caltano.fd.deals.DealRowLayout>(R.id.dealsPreviewContainerFirstRow),
            view.requireViewById<com.caltano.fd.deals.DealRowLayout>(R.id.dealsPreviewContainerSecondRow),
            view.requireViewById<android.widget.TextView>(R.id.dealsPreviewContainerHeader),
            view.requireViewById<View>(R.id.dealsPreviewContainerHeaderContainer),
            view.requireViewById<ViewGroup>(R.id.dealsPreviewContainerFallbackAd),
        )
    }
}
