/*
 * Wraps a coupon item: a LinearLayout root, five TextViews for expiry, brand, short description,
 * value and decoration, the coupon image, the clip icon and a LinearLayout found by the couponRoot
 * id. All nine references are fixed in bind, so callers can update the card through these fields
 * without searching again.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_coupon`, found by id. */
class ItemFdCouponBinding private constructor(
    val root: android.widget.LinearLayout,
    val couponExpiresDateText: android.widget.TextView,
    val couponBrandText: android.widget.TextView,
    val couponShortDescriptionText: android.widget.TextView,
    val couponValueText: android.widget.TextView,
    val couponDecoration: android.widget.TextView,
    val couponImage: android.widget.ImageView,
    val couponClipIcon: androidx.appcompat.widget.AppCompatImageView,
    val couponRoot: android.widget.LinearLayout,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdCouponBinding = inflate(inflater, null, false)

        /**
         * Inflates without attaching, so inflate returns the coupon root; a parent passed with
         * attachToParent false only lends layout params.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdCouponBinding {
            val view = inflater.inflate(R.layout.item_fd_coupon, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * findViewById checks the view it is called on before its children, so if the root itself
         * carries the couponRoot id, couponRoot is the same object as root. The clip icon is typed
         * as AppCompatImageView rather than plain ImageView.
         */
        fun bind(view: View): ItemFdCouponBinding = ItemFdCouponBinding(
            view as android.widget.LinearLayout,
            view.requireViewById<android.widget.TextView>(R.id.couponExpiresDateText),
            view.requireViewById<android.widget.TextView>(R.id.couponBrandText),
            view.requireViewById<android.widget.TextView>(R.id.couponShortDescriptionText),
            view.requireViewById<android.widget.TextView>(R.id.couponValueText),
            view.requireViewById<android.widget.TextView>(R.id.couponDecoration),
            view.requireViewById<android.widget.ImageView>(R.id.couponImage),
            view.requireViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.couponClipIcon),
            view.requireViewById<android.widget.LinearLayout>(R.id.couponRoot),
        )
    }
}
