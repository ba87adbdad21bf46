/*
 * Wraps the empty-flyer item in deals, which has no child lookups and exposes only its root.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_deals_flyer_no_items`, found by id. */
class ItemFdDealsFlyerNoItemsBinding private constructor(
    val root: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdDealsFlyerNoItemsBinding = inflate(inflater, null, false)

        /**
         * Inflates detached and adds the root to parent only when attachToParent is true.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdDealsFlyerNoItemsBinding {
            val view = inflater.inflate(R.layout.item_fd_deals_flyer_no_items, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Stores the given view unchanged and cannot fail.
         */
        fun bind(view: View): ItemFdDealsFlyerNoItemsBinding = ItemFdDealsFlyerNoItemsBinding(
            view,
        )
    }
}
