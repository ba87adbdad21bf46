/*
 * Wraps the claimed offers header, whose root is a single TextView.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_claimed_offers_header`, found by id. */
class ItemClaimedOffersHeaderBinding private constructor(
    val root: android.widget.TextView,
    val couponsCountText: android.widget.TextView,
) {
    companion object {
        /**
         * Inflates with no parent, so the view has no layout params until something adds it.
         */
        fun inflate(inflater: LayoutInflater): ItemClaimedOffersHeaderBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemClaimedOffersHeaderBinding {
            val view = inflater.inflate(R.layout.item_claimed_offers_header, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A TextView has no children, so findViewById can match only the view itself. The lookup
         * succeeds only when the root carries the count id, and couponsCountText is then the same
         * object as root.
         */
        fun bind(view: View): ItemClaimedOffersHeaderBinding = ItemClaimedOffersHeaderBinding(
            view as android.widget.TextView,
            view.requireViewById<android.widget.TextView>(R.id.couponsCountText),
        )
    }
}
