/*
 * Fragment for a merchandized deals category. It reads CategoryArgs from its arguments to give
 * BaseDealsFragment a category id and rendering template, and it turns each open request into a
 * navigation action.
 */
package com.caltano.fd.deals

import catalog.Product
import navigation.CategoryArgs
import navigation.MerchandizedCategoryDirections

class FDMerchandizedCategoryFragment : BaseDealsFragment() {


    /**
     * Built on first use. It calls requireArguments, which throws if the fragment has no
     * arguments.
     */
    private val categoryArgs by lazy(LazyThreadSafetyMode.NONE) { CategoryArgs.fromBundle(requireArguments()) }

    override val renderingTemplate: String by lazy(LazyThreadSafetyMode.NONE) { categoryArgs.renderingTemplate }

    override fun openAllOffers() {
        navigate(MerchandizedCategoryDirections.actionToAllOffers())
    }

    override fun openOffer(offerId: String) {
        val nav = MerchandizedCategoryDirections.actionToOffer(offerId)
        navigate(nav)
    }

    override fun openCategory(categoryId: String, renderingTemplate: String) {
        navigate(MerchandizedCategoryDirections.actionToCategory(categoryId, renderingTemplate))
    }

    override fun openProduct(product: Product) {
        // Only the product's id is passed to the destination.
        navigate(MerchandizedCategoryDirections.actionToProduct(product.id))
    }

    override val categoryId: String
        get() = categoryArgs.categoryId
}
