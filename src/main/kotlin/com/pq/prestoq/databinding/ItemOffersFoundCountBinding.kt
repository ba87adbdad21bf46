/*
 * Wraps the offers found count row, whose root is a lone TextView.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_offers_found_count`, found by id (the offer search's and the scan list's count row). */
class ItemOffersFoundCountBinding private constructor(
    val root: android.widget.TextView,
    val itemOffersFoundCountText: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemOffersFoundCountBinding = inflate(inflater, null, false)

        /**
         * Inflates with attachToRoot false so the TextView itself comes back, and attaches it only
         * when asked.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemOffersFoundCountBinding {
            val view = inflater.inflate(R.layout.item_offers_found_count, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * No lookup is done: the cast root fills both fields, so both always refer to the same
         * TextView, and a root of any other type throws ClassCastException.
         */
        fun bind(view: View): ItemOffersFoundCountBinding = ItemOffersFoundCountBinding(
            view as android.widget.TextView,
            view,
        )
    }
}
