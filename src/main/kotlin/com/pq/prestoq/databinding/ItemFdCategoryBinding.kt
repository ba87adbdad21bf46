/*
 * Wraps a category item layout with a plain View root, its icon ImageView and its title TextView.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.familydollar.R

/** The views of `item_fd_category`, found by id. */
class ItemFdCategoryBinding private constructor(
    val root: View,
    val categoryIcon: ImageView,
    val categoryTitle: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdCategoryBinding = inflate(inflater, null, false)

        /**
         * Inflates detached and returns the item's root; attaching happens only through addView
         * when attachToParent is true.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdCategoryBinding {
            val view = inflater.inflate(R.layout.item_fd_category, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Both view types are inferred from the constructor's parameters, and a missing id throws
         * here.
         */
        fun bind(view: View): ItemFdCategoryBinding = ItemFdCategoryBinding(
            view,
            view.requireViewById(R.id.categoryIcon),
            view.requireViewById(R.id.categoryTitle),
        )
    }
}
