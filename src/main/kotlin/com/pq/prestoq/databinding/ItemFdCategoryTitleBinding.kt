/*
 * Wraps the category title item and holds only its root.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The view of `item_fd_category_title` (its root only). */
class ItemFdCategoryTitleBinding private constructor(val root: View) {
    companion object {
        /**
         * Same as the three-argument form with no parent and no attaching.
         */
        fun inflate(inflater: LayoutInflater): ItemFdCategoryTitleBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdCategoryTitleBinding {
            val view = inflater.inflate(R.layout.item_fd_category_title, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Wraps the given view as it is, with no cast and no lookup.
         */
        fun bind(view: View): ItemFdCategoryTitleBinding = ItemFdCategoryTitleBinding(view)
    }
}
