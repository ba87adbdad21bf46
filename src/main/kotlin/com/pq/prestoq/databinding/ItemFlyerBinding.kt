/*
 * Wraps a flyer item: its root, the flyer name TextView, the flyer ImageView and the date range
 * TextView.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_flyer`, found by id. */
class ItemFlyerBinding private constructor(
    val root: View,
    val flippFlyerName: android.widget.TextView,
    val flippFlyer: android.widget.ImageView,
    val flippFlyerDateRange: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFlyerBinding = inflate(inflater, null, false)

        /**
         * Inflates without attaching so the root returns; with a parent given, the root carries
         * that parent's layout params.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFlyerBinding {
            val view = inflater.inflate(R.layout.item_flyer, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The arguments follow this constructor's order, which places the image between the two
         * TextViews; each lookup throws if its id is missing.
         */
        fun bind(view: View): ItemFlyerBinding = ItemFlyerBinding(
            view,
            view.requireViewById<android.widget.TextView>(R.id.flippFlyerName),
            view.requireViewById<android.widget.ImageView>(R.id.flippFlyer),
            view.requireViewById<android.widget.TextView>(R.id.flippFlyerDateRange),
        )
    }
}
