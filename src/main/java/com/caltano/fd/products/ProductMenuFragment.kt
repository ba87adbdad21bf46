package com.caltano.fd.products

import com.familydollar.R
import shared.core.menu.ui.android.category.databinding.MenuFragmentBinding
import shared.core.menu.ui.android.category.fragment.BaseMenuFragment

class ProductMenuFragment : BaseMenuFragment() {

    override fun onBindingCreated(binding: MenuFragmentBinding) {
        // Not used by this fragment
    }

    /**
     * Path under which this menu's root category id is configured.
     */
    override val rootCategoryPath: String = "Mobile/P+C/Product/RootCategoryId"

    // Read from resources on first use, once the fragment is attached
    override val adSiteId: String by lazy(LazyThreadSafetyMode.NONE) {
        requireContext()
            .getString(R.string.swiftly_ads_site_id)
    }

    override val menuType: String = "CategoryMenu"

    // just to have a default category
    override val defaultCategoryId: String
        get() = "DT000.0000000001"

    /**
     * Unlike the offer menu, this passes both the node id and its rendering template to the
     * products screen.
     */
    override fun navigateToNode(nodeId: String, renderingTemplate: String) {
        val productMenuAction = ProductMenuFragmentDirections.actionToProducts(nodeId, renderingTemplate)
        navigate(productMenuAction)
    }
}
