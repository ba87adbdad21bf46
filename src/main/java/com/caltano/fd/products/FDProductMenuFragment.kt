/*
 * Supplies the product menu screen's base class with a screen name, the ads network and site ids
 * read from string resources, and a catalog query path built from CatalogPaths. Tapping a menu
 * node opens that node's category screen. The screen name is set in onAttach, so getScreenName
 * works only after the fragment is attached.
 */
package com.caltano.fd.products

import android.content.Context
import catalog.CatalogPaths
import catalogconfig.NodeType
import catalogconfig.RootType
import com.familydollar.R
import productscreens.ProductMenuDirections
import ui.BaseProductMenuFragment

/**
 * Product menu screen.
 */
class FDProductMenuFragment : BaseProductMenuFragment() {

    /** The swiftly ads network id from strings. */
    private val adsNetworkId: String by lazy(LazyThreadSafetyMode.NONE) {
        // Read on first access rather than at construction, because getString needs an attached
        // context; NONE means no locking, so first reads must not race across threads.
        getString(R.string.swiftly_ads_network_id)
    }

    /** The swiftly ads site id from strings. */
    private val adsSiteId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_site_id)
    }

    /** The screen name. */
    private lateinit var _screenName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading _screenName before this line runs throws UninitializedPropertyAccessException.
        _screenName = getString(R.string.product_menu_screen_name)
    }

    override fun onNodeClicked(nodeId: String, renderingTemplate: String) {
        // renderingTemplate is ignored: every node opens the category screen with just its id.
        val action = ProductMenuDirections.toCategory(nodeId)
        navigate(action)
    }

    override fun getScreenName(): String = _screenName

    override fun getNetworkId(): String = adsNetworkId

    override fun getSiteId(): String = adsSiteId

    /**
     * Joins the primary root path and the menu node path with a slash.
     */
    public override fun getSearchQuery(): String =
        "${CatalogPaths.rootPath(RootType.PRIMARY)}/${CatalogPaths.nodePath(NodeType.MENU)}"
}
