/*
 * Binds the `fragment_claimed_offers` layout: the offers list, a category selector, a refresh
 * prompt, a swipe-refresh layout, a view flipper and the nested savings header binding. The root
 * must be a LinearLayout. Each child is looked up by id with an explicit type.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `fragment_claimed_offers`, found by id. */
class FragmentClaimedOffersBinding private constructor(
    val root: android.widget.LinearLayout,
    val claimedOffersRecyclerView: androidx.recyclerview.widget.RecyclerView,
    val claimedOffersCategorySelector: com.caltano.fd.views.TextItemHorizontalSelectorView,
    val claimedOffersRefreshCategoriesText: android.view.View,
    val claimedOffersSwipeRefresh: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
    val claimedOffersViewFlipper: android.widget.ViewFlipper,
    val claimedOffersSavingsHeader: ClaimedOffersSavingsHeaderBinding,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentClaimedOffersBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentClaimedOffersBinding {
            val view = inflater.inflate(R.layout.fragment_claimed_offers, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The savings header is bound through its own binding on the view with that id, so
         * savingsAmountText is looked up only inside that subtree, and a header root that is not a
         * LinearLayout throws there.
         */
        fun bind(view: View): FragmentClaimedOffersBinding = FragmentClaimedOffersBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.claimedOffersRecyclerView),
            view.requireViewById<com.caltano.fd.views.TextItemHorizontalSelectorView>(R.id.claimedOffersCategorySelector),
            view.requireViewById<android.view.View>(R.id.claimedOffersRefreshCategoriesText),
            view.requireViewById<com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout>(R.id.claimedOffersSwipeRefresh),
            view.requireViewById<android.widget.ViewFlipper>(R.id.claimedOffersViewFlipper),
            ClaimedOffersSavingsHeaderBinding.bind(view.requireViewById<View>(R.id.claimedOffersSavingsHeader)),
        )
    }
}
