/*
 * Binds the `fragment_fd_deals` layout: a SwipeRefreshLayout root and the coupon list inside it.
 * The inflate steps match the other bindings.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `fragment_fd_deals`, found by id. */
class FragmentFdDealsBinding private constructor(
    val root: androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
    val dealsCouponRecycler: androidx.recyclerview.widget.RecyclerView,
    val dealsCouponSwipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentFdDealsBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFdDealsBinding {
            val view = inflater.inflate(R.layout.fragment_fd_deals, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root is cast to SwipeRefreshLayout and dealsCouponSwipeRefresh is then looked up by
         * id; since findViewById checks the root itself first, both fields are the same view when
         * the root has that id.
         */
        fun bind(view: View): FragmentFdDealsBinding = FragmentFdDealsBinding(
            view as androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
            view.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dealsCouponRecycler),
            view.requireViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.dealsCouponSwipeRefresh),
        )
    }
}
