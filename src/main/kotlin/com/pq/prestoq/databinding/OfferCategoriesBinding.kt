/*
 * Gives typed access to the offer categories layout: its swipe-refresh root and the offers list
 * inside it. Callers inflate it, or bind a view already built, and then reach the list and the
 * refresh control through the properties.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `offer_categories`, found by id. */
class OfferCategoriesBinding private constructor(
    val root: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
    val offerCategoriesOfferRecyclerView: androidx.recyclerview.widget.RecyclerView,
    val offerCategoriesSwipeRefreshLayout: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): OfferCategoriesBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferCategoriesBinding {
            val view = inflater.inflate(R.layout.offer_categories, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root must be a SwiftlySwipeRefreshLayout or the cast throws; the two typed lookups
         * throw when their ids are missing from the tree.
         */
        fun bind(view: View): OfferCategoriesBinding = OfferCategoriesBinding(
            view as com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
            view.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.offerCategoriesOfferRecyclerView),
            view.requireViewById<com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout>(R.id.offerCategoriesSwipeRefreshLayout),
        )
    }
}
