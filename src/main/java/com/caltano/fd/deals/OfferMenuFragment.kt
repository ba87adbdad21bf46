/*
 * Configures the shared category menu for coupons. It roots the menu at the coupon category path,
 * reads the ads site id from resources, and falls back to a fixed default category.
 */
package com.caltano.fd.deals

import com.familydollar.R
import shared.core.menu.ui.android.category.databinding.MenuFragmentBinding
import shared.core.menu.ui.android.category.fragment.BaseMenuFragment

class OfferMenuFragment : BaseMenuFragment() {

    override fun onBindingCreated(binding: MenuFragmentBinding) {
        // Offers MenuFragment does not use this binding
    }

    override val rootCategoryPath: String = "Mobile/P+C/Coupon/RootCategoryId"

    // Read from resources on first use, once the fragment is attached
    override val adSiteId: String by lazy(LazyThreadSafetyMode.NONE) {
        requireContext().getString(R.string.swiftly_ads_site_id)
    }

    override val menuType: String = "CategoryMenu"

    /**
     * The getter returns the same constant on every read.
     */
    override val defaultCategoryId: String
        get() = "DT000.0000000001"

    /**
     * Only nodeId reaches the offers destination; renderingTemplate is ignored here.
     */
    override fun navigateToNode(nodeId: String, renderingTemplate: String) {
        val offerMenuNavAction = OfferMenuFragmentDirections.actionToOffers(nodeId)
        navigate(offerMenuNavAction)
    }
}
