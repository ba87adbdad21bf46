/*
 * Binds the wallet rewards layout: the text for the rewards id and the image for its barcode, both
 * resolved once in bind so callers fill them without further lookups.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/wallet_rewards.xml, written like a generated one. */
class WalletRewardsBinding private constructor(
    val root: View,
    val walletRewardsId: TextView,
    val walletRewardsBarcode: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WalletRewardsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WalletRewardsBinding {
            // With attachToParent true but no parent, the view is built and returned unattached.
            val root = inflater.inflate(R.layout.wallet_rewards, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both lookups go through ViewCompat so they behave alike on every API level; a missing id
         * throws.
         */
        @JvmStatic
        fun bind(view: View): WalletRewardsBinding = WalletRewardsBinding(
            view,
            ViewCompat.requireViewById(view, R.id.walletRewardsId),
            ViewCompat.requireViewById(view, R.id.walletRewardsBarcode)
        )
    }
}
