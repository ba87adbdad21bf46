/*
 * Binds the `fallback_ad_layout` layout: two NamedControlAdView controls and a nested rewards
 * binding. The inflate steps match the other bindings, and bind resolves the controls by id before
 * building the rewards binding.
 */
package com.pq.prestoq.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R

/** The views of `fallback_ad_layout`, found by id. */
class FallbackAdLayoutBinding private constructor(
    val root: View,
    val fallbackAdsPrimaryControl: com.caltano.framework.ads.android.NamedControlAdView,
    val fallbackAdsSecondaryControl: com.caltano.framework.ads.android.NamedControlAdView,
    val fallbackAdsRewards: ItemFdWalletSmartSpinBinding,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): FallbackAdLayoutBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FallbackAdLayoutBinding {
            val view = inflater.inflate(R.layout.fallback_ad_layout, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The rewards child is an included layout, bound through ItemFdWalletSmartSpinBinding.bind
         * on the view with that id, so its own lookups search only that subtree and fail if its
         * views are missing.
         */
        fun bind(view: View): FallbackAdLayoutBinding = FallbackAdLayoutBinding(
            view,
            view.requireViewById<com.caltano.framework.ads.android.NamedControlAdView>(R.id.fallbackAdsPrimaryControl),
            view.requireViewById<com.caltano.framework.ads.android.NamedControlAdView>(R.id.fallbackAdsSecondaryControl),
            ItemFdWalletSmartSpinBinding.bind(view.requireViewById<View>(R.id.fallbackAdsRewards)),
        )
    }
}
