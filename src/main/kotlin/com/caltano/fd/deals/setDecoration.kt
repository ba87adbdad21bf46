/*
 * Turns a decoration index into its localized badge on a view, and hides the view when there is no
 * badge.
 */
package com.caltano.fd.deals

import android.view.View
import android.widget.TextView
import com.familydollar.R

/**
 * Shows the badge of decoration [type] (an index of [CouponModel.DECORATION_TYPES]) on this view,
 * the limited badge with [limitCount]; -1 (or an unknown type) shows none.
 */
fun View.setDecoration(type: Int, limitCount: Int) {
    // getOrNull maps -1 and any out-of-range index to null, and null falls to else. Only the
    // limited badge formats limitCount into its string.
    val label = when (CouponModel.DECORATION_TYPES.getOrNull(type)) {
        "FEATURED" -> context.getString(R.string.coupon_decoration_featured)
        "EXCLUSIVE" -> context.getString(R.string.coupon_decoration_exclusive)
        "NEW" -> context.getString(R.string.coupon_decoration_new)
        "EXPIRES_SOON" -> context.getString(R.string.coupon_decoration_expires_soon)
        "LIMITED" -> context.getString(R.string.coupon_decoration_limited, limitCount)
        "REDEEMED" -> context.getString(R.string.coupon_decoration_redeemed)
        "EXPIRED" -> context.getString(R.string.coupon_decoration_expired)
        "LOYALTY_REWARD" -> context.getString(R.string.coupon_decoration_loyalty_reward)
        "APP_ONLY" -> context.getString(R.string.coupon_decoration_app_only)
        else -> null
    }
    (this as? TextView)?.text = label.orEmpty()
    // Only TextViews get the label; any other view just gets the background and the visibility. A
    // resource id of 0 clears the background.
    setBackgroundResource(if (label == null) 0 else R.color.fd_coupon_decoration)
    visibility = if (label == null) View.GONE else View.VISIBLE
}
