/*
 * Wraps the no-internet category item and exposes only its root view.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The view of `item_fd_category_no_internet` (its root only). */
class ItemFdCategoryNoInternetBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdCategoryNoInternetBinding = inflate(inflater, null, false)

        /**
         * Inflates detached, so the layout root is returned, and attaches it only when
         * attachToParent is true and parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdCategoryNoInternetBinding {
            val view = inflater.inflate(R.layout.item_fd_category_no_internet, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Does no lookups, so it accepts any view and cannot fail.
         */
        fun bind(view: View): ItemFdCategoryNoInternetBinding = ItemFdCategoryNoInternetBinding(view)
    }
}
