/*
 * Wraps the deals store selector prompt: its root, the search-stores button typed as View, and the
 * message TextView.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_deals_store_selector`, found by id. */
class ItemFdDealsStoreSelectorBinding private constructor(
    val root: View,
    val storeSelectorSearchStoresButton: View,
    val storeSelectorMessage: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdDealsStoreSelectorBinding = inflate(inflater, null, false)

        /**
         * Returns the inflated root whether or not attaching is requested, since attaching is done
         * by a separate addView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdDealsStoreSelectorBinding {
            val view = inflater.inflate(R.layout.item_fd_deals_store_selector, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Each lookup throws if its id is absent under the root.
         */
        fun bind(view: View): ItemFdDealsStoreSelectorBinding = ItemFdDealsStoreSelectorBinding(
            view,
            view.requireViewById<View>(R.id.storeSelectorSearchStoresButton),
            view.requireViewById<android.widget.TextView>(R.id.storeSelectorMessage),
        )
    }
}
