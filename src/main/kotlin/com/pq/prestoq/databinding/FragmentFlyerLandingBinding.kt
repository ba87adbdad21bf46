/*
 * Wraps the flyer landing layout, holding its root, a recycler view and a custom swipe-refresh
 * layout. All of them are resolved once in bind, so callers never search the tree again.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `fragment_flyer_landing`, found by id. */
class FragmentFlyerLandingBinding private constructor(
    val root: View,
    val landingFragmentRecyclerView: androidx.recyclerview.widget.RecyclerView,
    val flyerLandingSwipeRefreshLayout: com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout,
) {
    companion object {
        /**
         * Passes a null parent, so the inflated root gets no layout params from a parent and is
         * left unattached.
         */
        fun inflate(inflater: LayoutInflater): FragmentFlyerLandingBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFlyerLandingBinding {
            val view = inflater.inflate(R.layout.fragment_flyer_landing, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Each lookup throws if its id is missing, so a layout lacking either view fails here
         * rather than at its first use.
         */
        fun bind(view: View): FragmentFlyerLandingBinding = FragmentFlyerLandingBinding(
            view,
            view.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.landingFragmentRecyclerView),
            view.requireViewById<com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout>(R.id.flyerLandingSwipeRefreshLayout),
        )
    }
}
