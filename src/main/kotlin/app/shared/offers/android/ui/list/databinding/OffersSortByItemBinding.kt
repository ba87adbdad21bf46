/*
 * Holds the sort-by row's root and its itemSortBy view, looked up once so callers use fields
 * instead of repeated id searches. Both inflate paths end in bind.
 */
package app.shared.offers.android.ui.list.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `swiftly_offers_products_bridge_item_offers_sort_by`, found by id. */
class OffersSortByItemBinding private constructor(
    val root: android.widget.FrameLayout,
    val itemSortBy: android.view.View,
) {
    companion object {
        /**
         * With no parent, the layout params of the XML root are not applied.
         */
        fun inflate(inflater: LayoutInflater): OffersSortByItemBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OffersSortByItemBinding {
            // Always inflated unattached; the view is added only when attachToParent is true and
            // parent is not null.
            val view = inflater.inflate(R.layout.swiftly_offers_products_bridge_item_offers_sort_by, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException if the root isn't a FrameLayout and IllegalArgumentException
         * if itemSortBy is missing.
         */
        fun bind(view: View): OffersSortByItemBinding = OffersSortByItemBinding(
            view as android.widget.FrameLayout,
            view.requireViewById<android.view.View>(R.id.itemSortBy),
        )
    }
}
