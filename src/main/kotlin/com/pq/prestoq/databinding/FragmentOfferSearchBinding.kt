/*
 * Wraps the offer search layout. Its root is the custom swipe-refresh layout, exposed both as root
 * and as offerSearchSwipeRefreshLayout, alongside the offer recycler view.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `fragment_offer_search`, found by id. */
class FragmentOfferSearchBinding private constructor(
    val root: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
    val offerSearchSwipeRefreshLayout: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
    val offerSearchOfferRecyclerView: androidx.recyclerview.widget.RecyclerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentOfferSearchBinding = inflate(inflater, null, false)

        /**
         * Inflation always passes false for attaching. Attaching happens afterwards through
         * addView, and only when attachToParent is true and parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOfferSearchBinding {
            val view = inflater.inflate(R.layout.fragment_offer_search, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root cast must succeed before the second argument reuses view, which by then is
         * smart-cast to the same type; the recycler lookup throws if its id is absent.
         */
        fun bind(view: View): FragmentOfferSearchBinding = FragmentOfferSearchBinding(
            view as com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
            view,
            view.requireViewById(R.id.offerSearchOfferRecyclerView),
        )
    }
}
