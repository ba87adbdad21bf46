/*
 * Shows a list of products in a CollectionView by creating one ProductCompactView per item and
 * rebinding it with a new price renderer each time. bindProducts wraps the products into items,
 * the AdapterHelper overrides create and bind the views, and each card sends its clicks back
 * through this collection to the collection's own interactionListener.
 */
package com.caltano.feature.products.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caltano.framework.ads.android.ui.CollectionItem
import com.caltano.framework.ads.android.ui.CollectionView
import model.Product
import pricing.PriceScenarioRenderer
import productsui.Dimens
import productsui.PriceRenderer
import productsui.PriceTagView

/**
 * Collection view that shows products as ProductCompactView items.
 */
class ProductCompactViewCollection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CollectionView(context, attrs, defStyleAttr), CollectionView.AdapterHelper, ProductCompactView.InteractionListener {

    var onBind: ((View, Product?) -> Unit)? = null
    var interactionListener: ProductCompactView.InteractionListener? = null

    inner class ProductViewHolder(itemView: ProductCompactView) : RecyclerView.ViewHolder(itemView)

    class ProductItem(val product: Product, val highlighted: Boolean): CollectionItem {
        /**
         * The id is the hash of product.id, so two products with the same id string get the same
         * item id.
         */
        override fun itemId(): Long = product.id.hashCode().toLong()
    }

    init {
        setAdapterHelper(this)
        setSpacing(context.resources.getDimensionPixelSize(Dimens.spacing))
    }

    fun bindProducts(products: List<Product>, title: String? = null, subtitle: String? = null, highlighted: Boolean) {
        setItems(products.map { ProductItem(it, highlighted) }, subtitle, title, itemSpacing = resources.getDimensionPixelSize(Dimens.itemSpacing))
    }

    /**
     * This factory can be replaced. The default builds a PriceRenderer around a new PriceTagView
     * for the given context.
     */
    var priceRendererCreator: (Context) -> PriceScenarioRenderer = { context -> PriceRenderer(context, PriceTagView(context)) }

    private fun createPriceRenderer() = priceRendererCreator(context)

    /**
     * Every position returns the same value, so all items share one view type and any holder can
     * be reused for any product.
     */
    override fun viewType(position: Int, elements: List<CollectionItem>): Int = ProductCompactViewCollection::class.hashCode()

    override fun onProductClick(productId: String, product: Product) {
        // Always forward to external listener
        this.interactionListener?.onProductClick(productId, product)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, elements: List<CollectionItem>): Boolean {
        val item = elements[position] as ProductItem
        val view = holder.itemView as ProductCompactView
        // A new renderer is created for each bind, so no two cards share one.
        view.bind(item.product, createPriceRenderer(), item.highlighted, onBind)
        // The card reports clicks here, and onProductClick passes them on to this collection's
        // listener, which may be null.
        view.interactionListener = this
        return true
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ProductCompactView(parent.context)
        return ProductViewHolder(view)
    }
}
