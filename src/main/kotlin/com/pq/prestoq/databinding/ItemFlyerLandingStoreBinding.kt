/*
 * Wraps the flyer landing store row: its root, the address TextView and the star icon, typed only
 * as View.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_flyer_landing_store`, found by id. */
class ItemFlyerLandingStoreBinding private constructor(
    val root: View,
    val flyerLandingAddressText: android.widget.TextView,
    val flyerLandingStarIcon: android.view.View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFlyerLandingStoreBinding = inflate(inflater, null, false)

        /**
         * Returns the row's root; attaching is a separate addView and happens only when asked and
         * a parent exists.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFlyerLandingStoreBinding {
            val view = inflater.inflate(R.layout.item_flyer_landing_store, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws if either the address or the star icon id is missing under the root.
         */
        fun bind(view: View): ItemFlyerLandingStoreBinding = ItemFlyerLandingStoreBinding(
            view,
            view.requireViewById<android.widget.TextView>(R.id.flyerLandingAddressText),
            view.requireViewById<android.view.View>(R.id.flyerLandingStarIcon),
        )
    }
}
