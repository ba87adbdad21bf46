/*
 * Wraps the empty state of the claimed offers list: a LinearLayout root and the clip-coupons
 * button, which is typed only as View.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_claimed_offers_empty`, found by id. */
class ItemClaimedOffersEmptyBinding private constructor(
    val root: android.widget.LinearLayout,
    val noOffersClipCouponsButton: android.view.View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemClaimedOffersEmptyBinding = inflate(inflater, null, false)

        /**
         * Inflates detached so that the root, not the parent, comes back. With attachToParent true
         * it is then appended at the end of the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemClaimedOffersEmptyBinding {
            val view = inflater.inflate(R.layout.item_claimed_offers_empty, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException if the root is not a LinearLayout, and throws if the button id
         * is missing.
         */
        fun bind(view: View): ItemClaimedOffersEmptyBinding = ItemClaimedOffersEmptyBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<android.view.View>(R.id.noOffersClipCouponsButton),
        )
    }
}
