/*
 * Binds the `fragment_all_offers` layout: a refresh layout root holding the offers list. The
 * inflate steps match the other bindings, and the binding exposes the refresh layout both as root
 * and by id.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import com.familydollar.R

/** The views of `fragment_all_offers`, found by id; the root is the refresh layout. */
class FragmentAllOffersBinding private constructor(
    val root: SwiftlySwipeRefreshLayout,
    val allOffersSwipeRefreshLayout: SwiftlySwipeRefreshLayout,
    val allOffersRecyclerView: RecyclerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentAllOffersBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAllOffersBinding {
            val view = inflater.inflate(R.layout.fragment_all_offers, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * findViewById also checks the view itself, so if the root carries that id, root and
         * allOffersSwipeRefreshLayout are the same view. The root must be a
         * SwiftlySwipeRefreshLayout, or the cast throws.
         */
        fun bind(view: View): FragmentAllOffersBinding = FragmentAllOffersBinding(
            view as SwiftlySwipeRefreshLayout,
            view.requireViewById(R.id.allOffersSwipeRefreshLayout),
            view.requireViewById(R.id.allOffersRecyclerView),
        )
    }
}
