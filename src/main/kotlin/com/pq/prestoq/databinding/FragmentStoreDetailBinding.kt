/*
 * Wraps the store detail layout, whose root is the custom swipe-refresh layout, and resolves
 * fifteen child views. These are the amenities recycler view, a StoreHoursLayout, six TextViews
 * and seven views typed only as View. bind does every lookup up front, so any binding that exists
 * holds all of them. Callers get one through inflate, or through bind on a view they inflated
 * themselves, because the constructor is private.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.storedetail.StoreHoursLayout
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import com.familydollar.R

/** The views of `fragment_store_detail`, found by id. */
class FragmentStoreDetailBinding private constructor(
    val root: SwiftlySwipeRefreshLayout,
    val storeDetailSwipeRefreshLayout: SwiftlySwipeRefreshLayout,
    val storeDetailAmenities: RecyclerView,
    val storeDetailStoreHoursToggle: View,
    val storeDetailHybridBanner: View,
    val storeDetailAddressSection: View,
    val storeDetailPermanentlyClosing: View,
    val storeDetailAds: View,
    val storeDetailHoursBorder: View,
    val storeDetailStoreHours: StoreHoursLayout,
    val storeDetailAddress: TextView,
    val storeDetailDistance: TextView,
    val storeDetailName: TextView,
    val storeDetailPhone: TextView,
    val storeDetailStoreHoursCompact: TextView,
    val storeDetailSetAsStore: TextView,
    val storeDetailStoreHoursChevron: View,
) {
    companion object {
        /**
         * Shorthand for inflating with no parent and no attaching.
         */
        fun inflate(inflater: LayoutInflater): FragmentStoreDetailBinding = inflate(inflater, null, false)

        /**
         * Returns the layout's root, never the parent, because passing attachToRoot false is what
         * makes LayoutInflater return the inflated view. The manual addView then attaches it only
         * when asked.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentStoreDetailBinding {
            val view = inflater.inflate(R.layout.fragment_store_detail, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments are positional and several neighbours share a type, such as the six TextViews
         * in a row, so swapping two of them would still compile and bind the wrong view. The root
         * cast throws if the root is not the swipe-refresh type, and one missing id makes the
         * whole bind throw.
         */
        fun bind(view: View): FragmentStoreDetailBinding = FragmentStoreDetailBinding(
            view as SwiftlySwipeRefreshLayout,
            view,
            view.requireViewById(R.id.storeDetailAmenities),
            view.requireViewById(R.id.storeDetailStoreHoursToggle),
            view.requireViewById(R.id.storeDetailHybridBanner),
            view.requireViewById(R.id.storeDetailAddressSection),
            view.requireViewById(R.id.storeDetailPermanentlyClosing),
            view.requireViewById(R.id.storeDetailAds),
            view.requireViewById(R.id.storeDetailHoursBorder),
            view.requireViewById(R.id.storeDetailStoreHours),
            view.requireViewById(R.id.storeDetailAddress),
            view.requireViewById(R.id.storeDetailDistance),
            view.requireViewById(R.id.storeDetailName),
            view.requireViewById(R.id.storeDetailPhone),
            view.requireViewById(R.id.storeDetailStoreHoursCompact),
            view.requireViewById(R.id.storeDetailSetAsStore),
            view.requireViewById(R.id.storeDetailStoreHoursChevron),
        )
    }
}
