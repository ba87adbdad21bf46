/*
 * Shopping list screen that plugs app-specific values into the shared ListFragment: the screen
 * name, the bottom inset, the image placeholders and product and search navigation. It also picks
 * a composable for each row. The screen name is loaded in onAttach, so trackingName is usable only
 * after attach.
 */
package com.caltano.fd.shoppinglist

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.core.ui.extensions.hideKeyboard
import com.familydollar.R
import flyer.AndroidSwiftlyFlyerListItem
import insets.InsetUtils
import kotlinx.coroutines.launch
import listitem.flyerType
import listmodel.ListItem
import listscreen.ListFragment
import listscreen.ListViewModel
import product.Product
import routes.ProductRoutes
import shopping.ShoppingList

/**
 * Shopping list screen; flyer items are drawn with their own list item.
 */
internal class FDShoppingListFragment: ListFragment<ShoppingList.Item, ListViewModel<ShoppingList.Item>>() {
    /**
     * Assigned in onAttach; calling trackingName before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _screenName: String

    //region ListFragment
    override fun trackingName(): String = _screenName

    /**
     * With no context, for example when detached, the inset falls back to 0.
     */
    override fun bottomInset(): Int = this.context?.let { InsetUtils.bottomInset(it) } ?: 0

    override fun placeholderRes(): Int = R.drawable.swiftly_offers_products_bridge_offer_placeholder_image

    /**
     * The fallback uses the same drawable as the placeholder, so loading and failed images look
     * the same.
     */
    override fun fallbackRes(): Int = R.drawable.swiftly_offers_products_bridge_offer_placeholder_image

    override fun onProductClick(productSummary: Product) {
        navigate(ProductRoutes.ProductDetail(productSummary.id))
    }

    override fun showProductSearch(query: String) {
        // Hide the keyboard
        activity?.hideKeyboard()

        // The search opens with the query.
        lifecycleScope.launch {
            // Navigation runs in a coroutine on lifecycleScope, so it is cancelled if the
            // fragment's lifecycle is destroyed before the coroutine runs.
            navigate(ProductRoutes.Search(query))
        }
    }

    @Composable
    override fun ComposeListItem(listItem: ListItem) {
        when (listItem.type) {
            // Flyer rows get their own composable, whose check and dismiss callbacks route back to
            // the base class's setItemChecked and removeItem. Every other type uses the base
            // rendering.
            ListItem.flyerType() -> {
                AndroidSwiftlyFlyerListItem(
                    listItem = listItem,
                    imageContent = { url ->
                        renderImage(url)
                    },
                    onCheckedChange = { checked -> setItemChecked(listItem, checked) },
                    onDismiss = { removeItem(listItem) }
                )
            }
            else -> super.ComposeListItem(listItem)
        }
    }
    //endregion

    //region BaseFragment
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resolved here because getString needs an attached context.
        _screenName = getString(R.string.swiftly_list_fragment_screen_name)
    }
    //endregion
}
