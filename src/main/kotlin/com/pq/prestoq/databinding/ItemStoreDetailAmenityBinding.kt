/*
 * Holds the amenity row's root with its name text and icon, found once so callers need no further
 * lookups. Both inflate forms build the layout and hand it to bind, which throws when either id is
 * missing.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.familydollar.R

/** The views of `item_store_detail_amenity`, found by id. */
class ItemStoreDetailAmenityBinding private constructor(
    val root: View,
    val storeDetailAmenityName: TextView,
    val storeDetailAmenityIcon: ImageView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemStoreDetailAmenityBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemStoreDetailAmenityBinding {
            // Passing parent with attachToRoot false lets parent supply the root's layout params;
            // with a null parent nothing is attached, even when attachToParent is true.
            val view = inflater.inflate(R.layout.item_store_detail_amenity, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ItemStoreDetailAmenityBinding =
            ItemStoreDetailAmenityBinding(view, view.requireViewById(R.id.storeDetailAmenityName), view.requireViewById(R.id.storeDetailAmenityIcon))
    }
}
