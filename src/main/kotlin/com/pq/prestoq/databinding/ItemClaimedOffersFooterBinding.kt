/*
 * Wraps the claimed offers footer: a LinearLayout root, a clip-more section typed as View and the
 * updated-text label.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_claimed_offers_footer`, found by id. */
class ItemClaimedOffersFooterBinding private constructor(
    val root: android.widget.LinearLayout,
    val footerClipMoreSection: android.view.View,
    val footerUpdatedText: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemClaimedOffersFooterBinding = inflate(inflater, null, false)

        /**
         * A non-null parent only supplies layout params during inflation. The view joins the
         * parent through addView, appended last, and only when attachToParent is true.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemClaimedOffersFooterBinding {
            val view = inflater.inflate(R.layout.item_claimed_offers_footer, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Both lookups search only under the root, so an id that exists elsewhere on screen is not
         * found and makes this throw.
         */
        fun bind(view: View): ItemClaimedOffersFooterBinding = ItemClaimedOffersFooterBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<android.view.View>(R.id.footerClipMoreSection),
            view.requireViewById<android.widget.TextView>(R.id.footerUpdatedText),
        )
    }
}
