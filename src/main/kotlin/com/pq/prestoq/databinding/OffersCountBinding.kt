/*
 * Wraps the offers count layout, which is a single TextView, giving callers that view typed.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `offers_count`, found by id. */
class OffersCountBinding private constructor(
    val root: android.widget.TextView,
    val offersCountText: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): OffersCountBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OffersCountBinding {
            val view = inflater.inflate(R.layout.offers_count, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The one view is cast to TextView and stored twice, so root and offersCountText are the
         * same object; any other root type throws at the cast.
         */
        fun bind(view: View): OffersCountBinding = OffersCountBinding(
            view as android.widget.TextView,
            view,
        )
    }
}
