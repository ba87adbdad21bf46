/*
 * Wraps a deals flyer item: its root, the flyer name and date range TextViews and the flyer
 * ImageView.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_deals_flyer`, found by id. */
class ItemFdDealsFlyerBinding private constructor(
    val root: View,
    val flippFlyerName: android.widget.TextView,
    val flippFlyerDateRange: android.widget.TextView,
    val flippFlyer: android.widget.ImageView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdDealsFlyerBinding = inflate(inflater, null, false)

        /**
         * Inflates with attachToRoot false so the returned root is the flyer item; attachToParent
         * with a null parent adds nothing.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdDealsFlyerBinding {
            val view = inflater.inflate(R.layout.item_fd_deals_flyer, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments are positional and the two TextViews share a type, so swapping name and date
         * range would compile but bind them wrongly; a missing id throws.
         */
        fun bind(view: View): ItemFdDealsFlyerBinding = ItemFdDealsFlyerBinding(
            view,
            view.requireViewById<android.widget.TextView>(R.id.flippFlyerName),
            view.requireViewById<android.widget.TextView>(R.id.flippFlyerDateRange),
            view.requireViewById<android.widget.ImageView>(R.id.flippFlyer),
        )
    }
}
