/*
 * Wraps the offer card item: a FrameLayout root holding a CouponView, which is also reachable as
 * coupon. That getter returns the same object on every call and does no further lookup.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_offer_card`, found by id. */
class ItemOfferCardBinding private constructor(
    val root: android.widget.FrameLayout,
    val couponView: com.caltano.fd.coupon.CouponView,
) {
    /** The same card view, under the name the scan list (OfferScanListFragment) uses. */
    val coupon: com.caltano.fd.coupon.CouponView get() = couponView

    companion object {
        fun inflate(inflater: LayoutInflater): ItemOfferCardBinding = inflate(inflater, null, false)

        /**
         * Inflates detached so the FrameLayout root is returned, and appends it to parent only on
         * request.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemOfferCardBinding {
            val view = inflater.inflate(R.layout.item_offer_card, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Throws ClassCastException if the root is not a FrameLayout, and throws if the CouponView
         * id is missing.
         */
        fun bind(view: View): ItemOfferCardBinding = ItemOfferCardBinding(
            view as android.widget.FrameLayout,
            view.requireViewById<com.caltano.fd.coupon.CouponView>(R.id.couponView),
        )
    }
}
