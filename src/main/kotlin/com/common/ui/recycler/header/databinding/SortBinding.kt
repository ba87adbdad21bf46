/*
 * Holds the sort-by row's root and its itemSortBy child. inflate never attaches during inflation:
 * the parent only supplies layout params, and the view is added afterwards when asked. bind throws
 * when itemSortBy is missing, as requireViewById does.
 */
package com.common.ui.recycler.header.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of the sort-by row (`swiftly_offers_products_bridge_item_offers_sort_by`), found by id. */
class SortBinding private constructor(val root: View, val itemSortBy: View) {
    companion object {
        fun inflate(inflater: LayoutInflater): SortBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SortBinding {
            val view = inflater.inflate(R.layout.swiftly_offers_products_bridge_item_offers_sort_by, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): SortBinding = SortBinding(view, view.requireViewById(R.id.itemSortBy))
    }
}
