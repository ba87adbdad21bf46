/*
 * Wraps the category no-results item: a LinearLayout root and its caption TextView.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_category_no_results`, found by id. */
class ItemFdCategoryNoResultsBinding private constructor(
    val root: android.widget.LinearLayout,
    val categoryNoResultImageCaption: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdCategoryNoResultsBinding = inflate(inflater, null, false)

        /**
         * The binding's root is the inflated view even when attaching, because attaching is a
         * separate addView rather than LayoutInflater's own attach.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdCategoryNoResultsBinding {
            val view = inflater.inflate(R.layout.item_fd_category_no_results, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Fails with ClassCastException when the root is not a LinearLayout, and throws if the
         * caption id is missing.
         */
        fun bind(view: View): ItemFdCategoryNoResultsBinding = ItemFdCategoryNoResultsBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<android.widget.TextView>(R.id.categoryNoResultImageCaption),
        )
    }
}
