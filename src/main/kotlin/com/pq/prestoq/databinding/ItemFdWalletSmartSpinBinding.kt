/*
 * Wraps the wallet item: its root, the layout found by layoutFdRewards, and the rewards count
 * TextView.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `item_fd_wallet_smart_spin`, found by id. */
class ItemFdWalletSmartSpinBinding private constructor(
    val root: View,
    val layoutFdRewards: View,
    val fdRewardsCount: android.widget.TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ItemFdWalletSmartSpinBinding = inflate(inflater, null, false)

        /**
         * Inflates detached so the root is returned; addView attaches it only when attachToParent
         * is true and parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFdWalletSmartSpinBinding {
            val view = inflater.inflate(R.layout.item_fd_wallet_smart_spin, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * A missing rewards layout or count id throws here.
         */
        fun bind(view: View): ItemFdWalletSmartSpinBinding = ItemFdWalletSmartSpinBinding(
            view,
            view.requireViewById<View>(R.id.layoutFdRewards),
            view.requireViewById<android.widget.TextView>(R.id.fdRewardsCount),
        )
    }
}
