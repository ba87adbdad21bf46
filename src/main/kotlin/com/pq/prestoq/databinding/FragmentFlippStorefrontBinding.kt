/*
 * Inflates or wraps the storefront fragment layout and holds its root and view pager; because the
 * constructor is private, instances come only from inflate or bind.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `fragment_flipp_storefront`, found by id. */
class FragmentFlippStorefrontBinding private constructor(
    val root: View,
    val flippStoreFrontViewPager: androidx.viewpager2.widget.ViewPager2,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentFlippStorefrontBinding = inflate(inflater, null, false)

        /**
         * Inflates without attaching, so LayoutInflater returns the layout's root rather than the
         * parent. addView then attaches it only when asked; a null parent with attachToParent true
         * attaches nothing.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFlippStorefrontBinding {
            val view = inflater.inflate(R.layout.fragment_flipp_storefront, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws if no view under the given view carries the view pager id.
         */
        fun bind(view: View): FragmentFlippStorefrontBinding = FragmentFlippStorefrontBinding(
            view,
            view.requireViewById<androidx.viewpager2.widget.ViewPager2>(R.id.flippStoreFrontViewPager),
        )
    }
}
