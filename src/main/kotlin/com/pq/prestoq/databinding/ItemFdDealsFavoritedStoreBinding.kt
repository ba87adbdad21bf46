/*
 * Wraps the favorited store item in deals: its root and the address TextView.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_deals_favorited_store`, found by id. */
class ItemFdDealsFavoritedStoreBinding private constructor(
    val root: View,
    val dealsFavoritedAddressText: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdDealsFavoritedStoreBinding = inflate(inflater, null, false)

        /**
         * Never lets LayoutInflater attach the view, which keeps the return value the item root;
         * addView attaches it on request.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdDealsFavoritedStoreBinding {
            val view = inflater.inflate(R.layout.item_fd_deals_favorited_store, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws if the address id is missing under the root.
         */
        fun bind(view: View): ItemFdDealsFavoritedStoreBinding = ItemFdDealsFavoritedStoreBinding(
            view,
            view.requireViewById<android.widget.TextView>(R.id.dealsFavoritedAddressText),
        )
    }
}
