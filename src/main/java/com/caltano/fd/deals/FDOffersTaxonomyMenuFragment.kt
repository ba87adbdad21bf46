/*
 * Menu screen for offer categories. It supplies ad network and site ids from string resources,
 * fixed screen and analytics names, and opens the category screen for whichever node is picked.
 */
package com.caltano.fd.deals

import android.content.Context
import com.familydollar.R
import kotlin.LazyThreadSafetyMode
import menu.TaxonomyMenuFragment
import navigation.CategoryDirections

class FDOffersTaxonomyMenuFragment : TaxonomyMenuFragment() {

    /**
     * The JvmName keeps the property's generated getter from clashing with the getAdsNetworkId
     * override; the value is read from resources on first access.
     */
    @get:JvmName("adsNetworkIdLazy") private val adsNetworkId by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_network_id)
    }

    @get:JvmName("adsSiteIdLazy") private val adsSiteId by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_site_id)
    }

    private lateinit var _screenName: String
    private val categoryMenuName: String = "CategoryMenu"

    override fun getAdsNetworkId(): String = adsNetworkId

    override fun getAdsSiteId(): String = adsSiteId

    /**
     * renderingTemplate is ignored; every node goes to the same category destination.
     */
    override fun onNodeSelected(
        nodeId: String,
        renderingTemplate: String,
    ) {
        navigate(CategoryDirections.toCategory(nodeId))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resolved at attach, so getScreenName throws if called earlier.
        _screenName = getString(R.string.all_offers_fragment_screen_name)
    }


    override fun getScreenName(): String = _screenName

    override fun getAnalyticsName(): String = categoryMenuName
}
