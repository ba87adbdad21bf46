/*
 * Binds the `fd_no_matched_offers` layout, whose whole content is a single TextView root.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `fd_no_matched_offers`, found by id. */
class FdNoMatchedOffersBinding private constructor(
    val root: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FdNoMatchedOffersBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FdNoMatchedOffersBinding {
            val view = inflater.inflate(R.layout.fd_no_matched_offers, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root is cast to TextView and no child is looked up, so a layout with any other root
         * type throws ClassCastException here.
         */
        fun bind(view: View): FdNoMatchedOffersBinding = FdNoMatchedOffersBinding(view as android.widget.TextView)
    }
}
