/*
 * Binds the `claimed_offers_savings_header` layout, a LinearLayout root with one savings amount
 * text. It is used on its own or nested inside FragmentClaimedOffersBinding.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `claimed_offers_savings_header`, found by id. */
class ClaimedOffersSavingsHeaderBinding private constructor(
    val root: android.widget.LinearLayout,
    val savingsAmountText: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ClaimedOffersSavingsHeaderBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ClaimedOffersSavingsHeaderBinding {
            val view = inflater.inflate(R.layout.claimed_offers_savings_header, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The cast requires the layout's root to be a LinearLayout; any other root type throws
         * ClassCastException. The text lookup then searches only that root's subtree.
         */
        fun bind(view: View): ClaimedOffersSavingsHeaderBinding = ClaimedOffersSavingsHeaderBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<android.widget.TextView>(R.id.savingsAmountText),
        )
    }
}
