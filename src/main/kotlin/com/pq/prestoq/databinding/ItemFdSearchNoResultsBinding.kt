/*
 * Wraps the search no-results item: a LinearLayout root, the image caption and the recommendation
 * TextViews.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_search_no_results`, found by id. */
class ItemFdSearchNoResultsBinding private constructor(
    val root: android.widget.LinearLayout,
    val searchNoResultImageCaption: android.widget.TextView,
    val searchNoResultRecommendation: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdSearchNoResultsBinding = inflate(inflater, null, false)

        /**
         * Inflates with attachToRoot false, so the returned view is the item root, and adds it to
         * parent only on request.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdSearchNoResultsBinding {
            val view = inflater.inflate(R.layout.item_fd_search_no_results, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Both TextViews share a type, so their argument order decides which field gets which
         * view. A non-LinearLayout root throws ClassCastException.
         */
        fun bind(view: View): ItemFdSearchNoResultsBinding = ItemFdSearchNoResultsBinding(
            view as android.widget.LinearLayout,
            view.requireViewById(R.id.searchNoResultImageCaption),
            view.requireViewById(R.id.searchNoResultRecommendation),
        )
    }
}
