/*
 * Wraps the deals ad selector item: a root View, the RecyclerView found by
 * selectorAdItemGroupLayout and the view-all view.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_deals_ad_selector`, found by id. */
class ItemFdDealsAdSelectorBinding private constructor(
    val root: View,
    val selectorAdItemGroupLayout: androidx.recyclerview.widget.RecyclerView,
    val selectorAdViewAll: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdDealsAdSelectorBinding = inflate(inflater, null, false)

        /**
         * Inflates detached so the item root is returned, then appends it to parent only when
         * attachToParent is true.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdDealsAdSelectorBinding {
            val view = inflater.inflate(R.layout.item_fd_deals_ad_selector, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A missing recycler or view-all id throws here, before any caller can touch a null view.
         */
        fun bind(view: View): ItemFdDealsAdSelectorBinding = ItemFdDealsAdSelectorBinding(
            view,
            view.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.selectorAdItemGroupLayout),
            view.requireViewById<View>(R.id.selectorAdViewAll),
        )
    }
}
