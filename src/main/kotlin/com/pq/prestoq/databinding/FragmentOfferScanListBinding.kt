/*
 * Wraps the offer scan list layout, whose root is itself the swipe-refresh layout, so two of the
 * three fields point at one object beside the recycler view.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `fragment_offer_scan_list`, found by id. */
class FragmentOfferScanListBinding private constructor(
    val root: androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
    val offerScanListSwipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
    val offerScanListRecyclerView: androidx.recyclerview.widget.RecyclerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentOfferScanListBinding = inflate(inflater, null, false)

        /**
         * When a parent is given, inflating against it without attaching still gives the root
         * layout params generated by that parent, and addView keeps them.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOfferScanListBinding {
            val view = inflater.inflate(R.layout.fragment_offer_scan_list, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The cast throws ClassCastException if the root is any other type. After it, view is
         * smart-cast, so the same object fills both the root and the swipe-refresh field.
         */
        fun bind(view: View): FragmentOfferScanListBinding = FragmentOfferScanListBinding(
            view as androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
            view,
            view.requireViewById(R.id.offerScanListRecyclerView),
        )
    }
}
