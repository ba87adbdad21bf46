/*
 * Binds the offer detail activity layout: its toolbar, back button and the included smart-spin
 * offer details, which get their own binding. inflate builds and optionally attaches the layout,
 * then bind resolves each part by id.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.familydollar.R

/** The views of `offer_detail_activity`, found by id; the included `smart_spin_offer_details` as its own binding. */
class OfferDetailActivityBinding private constructor(
    val root: View,
    val toolbar: Toolbar,
    val backButton: View,
    val offerDetails: SmartSpinOfferDetailsBinding,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): OfferDetailActivityBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferDetailActivityBinding {
            val view = inflater.inflate(R.layout.offer_detail_activity, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The include's root is found by the offerDetails id first, so the nested bind searches
         * only within it; every lookup throws when its id is missing.
         */
        fun bind(view: View): OfferDetailActivityBinding = OfferDetailActivityBinding(
            view,
            view.requireViewById(R.id.toolbar),
            view.requireViewById(R.id.backButton),
            SmartSpinOfferDetailsBinding.bind(view.requireViewById(R.id.offerDetails)),
        )
    }
}
