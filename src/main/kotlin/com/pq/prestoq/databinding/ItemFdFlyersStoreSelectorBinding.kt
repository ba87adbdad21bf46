/*
 * Wraps the flyers store selector prompt: its root and the search-stores button, typed as View.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_flyers_store_selector`, found by id. */
class ItemFdFlyersStoreSelectorBinding private constructor(
    val root: View,
    val storeSelectorSearchStoresButton: android.view.View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdFlyersStoreSelectorBinding = inflate(inflater, null, false)

        /**
         * Inflates detached so the item root comes back; a null parent with attachToParent true
         * attaches nothing.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdFlyersStoreSelectorBinding {
            val view = inflater.inflate(R.layout.item_fd_flyers_store_selector, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws if the search-stores button id is missing.
         */
        fun bind(view: View): ItemFdFlyersStoreSelectorBinding = ItemFdFlyersStoreSelectorBinding(
            view,
            view.requireViewById<android.view.View>(R.id.storeSelectorSearchStoresButton),
        )
    }
}
