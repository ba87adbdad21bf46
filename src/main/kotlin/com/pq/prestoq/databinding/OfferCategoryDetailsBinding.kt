/*
 * Binds the offer category details screen, whose root is a ViewFlipper holding the offers list
 * with its refresh layout, a category selector and a refresh-categories text. Callers inflate it
 * or bind a view already built, then switch the flipper's child and fill the list through the
 * properties.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `offer_category_details`, found by id. */
class OfferCategoryDetailsBinding private constructor(
    val root: android.widget.ViewFlipper,
    val offerCategoryDetailsOffersRecycler: androidx.recyclerview.widget.RecyclerView,
    val offerCategoryDetailsRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
    val offerCategoryDetailsCategorySelector: com.caltano.fd.views.TextItemHorizontalSelectorView,
    val offerCategoryRefreshCategoriesText: android.widget.TextView,
    val offerCategoryDetailsFlipper: android.widget.ViewFlipper,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): OfferCategoryDetailsBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferCategoryDetailsBinding {
            val view = inflater.inflate(R.layout.offer_category_details, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root is cast to ViewFlipper and passed twice, so root and
         * offerCategoryDetailsFlipper are the same object; the type arguments tell requireViewById
         * which class to return, and a view of another class in the layout fails with
         * ClassCastException during bind.
         */
        fun bind(view: View): OfferCategoryDetailsBinding = OfferCategoryDetailsBinding(
            view as android.widget.ViewFlipper,
            view.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.offerCategoryDetailsOffersRecycler),
            view.requireViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.offerCategoryDetailsRefreshLayout),
            view.requireViewById<com.caltano.fd.views.TextItemHorizontalSelectorView>(R.id.offerCategoryDetailsCategorySelector),
            view.requireViewById<android.widget.TextView>(R.id.offerCategoryRefreshCategoriesText),
            view,
        )
    }
}
