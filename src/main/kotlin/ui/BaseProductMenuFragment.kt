/*
 * Adapts the category menu to products. The menu's root path and ads site are read from the
 * subclass's getSearchQuery and getSiteId on every access. The menu type is fixed, the views are
 * left as made, and a node tap is passed straight on to onNodeClicked.
 */
package ui

import shared.core.menu.ui.android.category.databinding.MenuFragmentBinding
import shared.core.menu.ui.android.category.fragment.BaseMenuFragment

/**
 * A product category menu: the category menu of the product taxonomy whose root the config path
 * [getSearchQuery] names; a tap goes to [onNodeClicked]. The subclass names the screen and its ads
 * network and site.
 */
abstract class BaseProductMenuFragment : BaseMenuFragment() {

    abstract fun onNodeClicked(nodeId: String, renderingTemplate: String)

    abstract fun getScreenName(): String

    abstract fun getNetworkId(): String

    abstract fun getSiteId(): String

    protected abstract fun getSearchQuery(): String

    override val rootCategoryPath: String get() = getSearchQuery()

    override val adSiteId: String get() = getSiteId()

    override val menuType: String = "ProductMenu"

    override val defaultCategoryId: String = ""

    override fun onBindingCreated(binding: MenuFragmentBinding) = Unit

    override fun navigateToNode(nodeId: String, renderingTemplate: String) = onNodeClicked(nodeId, renderingTemplate)
}
