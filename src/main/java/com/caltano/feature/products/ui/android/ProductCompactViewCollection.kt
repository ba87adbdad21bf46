package com.caltano.feature.products.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import model.Product
import com.caltano.framework.ads.ui.android.AdapterElement
import com.caltano.framework.ads.ui.android.ElementAdapterView
import price.PriceRenderer
import productui.Dimens
import productui.ProductPriceFormatter
import productui.ProductPriceRenderer
import holders.CustomizableProductViewHolder
import holders.ProductCardViewHolder
import holders.ProductGridViewHolder
import holders.ProductRowViewHolder

/**
 * Collection View that uses composables to render product items.
 */
open class ProductCompactViewCollection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ElementAdapterView(context, attrs, defStyleAttr), ElementAdapterView.ElementAdapterHelper {

    /**
     * Interaction listener for when the internal view is clicked or selected in some fashion
     */
    interface InteractionListener {
        fun onProductClicked(id: String, product: Product)
        fun onProductSelectionChanged(product: Product, isSelected: Boolean)
    }

    /**
     * Defines a mechanism for customizing specific pieces of the product interface item via a compose item passed
     * into a content rendering area.
     */
    interface CustomizeComposeBinder {
        /**
         * Binds a custom Compose Content to the provided [holder] with the provided product data.
         * @param holder a [CustomizableProductViewHolder] that holds a compose content container
         * @param product [Product] data
         */
        fun bindCustomizeCompose(holder: CustomizableProductViewHolder<Product>, product: Product)
    }

    /**
     * Specifies a view holder override for this collection.
     *
     * null: uses the default [ProductGridViewHolder] backed by a [ComposeView]
     */
    var viewHolder: ((ViewGroup, Int) -> RecyclerView.ViewHolder)? = null

    /**
     * Product Compact View Collection Interaction with a virtual container of products
     */
    var interactionListener: InteractionListener? = null

    /**
     * Specify a custom compose content section.
     */
    var customizeComposeHolder: CustomizeComposeBinder? = null

    /**
     * Allows custom binding to the root holder with access to the [Product] data.
     */
    var onBind: ((View, Product) -> Unit)? = null

    /**
     * Allows custom binding to the outer Compose container parent.
     */
    var onBindCompose: ((Product, Boolean, CustomizableProductViewHolder<Product>) -> Unit)? = null

    /**
     * Creates a [PriceRenderer] for the given [Context].
     *
     * Defaults to a [ProductPriceRenderer] using a [ProductPriceFormatter].
     */
    var priceRendererCreator: (Context) -> PriceRenderer = { context ->
        ProductPriceRenderer(
            context = context,
            priceFormatter = ProductPriceFormatter(context)
        )
    }

    /**
     * An implementation of the [AdapterElement] interface that allows marking an element as
     * selected.
     *
     * @param product The [Product] the wrapped item represents.
     * @param selected Whether the wrapped item is selected.
     */
    class IdentifiableProduct(val product: Product, val selected: Boolean) : AdapterElement {
        /**
         * Element id is the product id's 32-bit String hash widened to Long, so it is stable for
         * the same id string; an id whose hash is 97 gets element id 97L.
         */
        override val id: Long
            get() = product.id.hashCode().toLong()
    }

    init {
        // Registers this view as its own helper so the binding, creation and type callbacks below
        // are the ones used.
        setAdapterHelper(this)
        setItemSpacing(context.resources.getDimensionPixelSize(Dimens.itemSpacing))
    }

    /**
     * Inserts given [products] into the adapter, wrapping each one as an [IdentifiableProduct]
     * with the given [selectable] state.
     */
    fun insertProducts(
        products: List<Product>,
        scrollTo: String? = null,
        scrollToIndex: String? = null,
        selectable: Boolean
    ) {
        // Every product is wrapped with the same selected flag; an empty list still reaches
        // insertElements with no elements.
        insertElements(
            elements = products.map { IdentifiableProduct(it, selectable) },
            scrollTo = scrollToIndex,
            scrollToId = scrollTo,
            bottomPadding = resources.getDimensionPixelSize(Dimens.bottomPadding),
        )
    }

    override fun onBindElement(
        holder: RecyclerView.ViewHolder,
        position: Int,
        elements: List<AdapterElement>
    ): Boolean {
        // Elements bound to these three holder types must be IdentifiableProduct or the cast
        // throws; any other holder type gets nothing bound.
        if (holder is ProductCardViewHolder) {
            (elements[position] as IdentifiableProduct).let { item ->
                holder.setOnProductClick {
                    // Clicks report the clicked product's own id together with the product.
                    interactionListener?.onProductClicked(it.id, it)
                }
                holder.setOnSelectionChanged { product, selected ->
                    interactionListener?.onProductSelectionChanged(product, selected)
                }
                // Selection state, then the customize binder, onBindCompose and onBind, are all
                // applied before holder.bind, which always runs last.
                holder.setSelected(item.selected)
                customizeComposeHolder?.bindCustomizeCompose(holder, item.product)
                onBindCompose?.invoke(item.product, item.selected, holder)
                onBind?.invoke(holder.container, item.product)
                holder.bind(item.product)
            }
        } else if (holder is ProductRowViewHolder) {
            (elements[position] as IdentifiableProduct).let { item ->
                holder.setOnProductClick {
                    interactionListener?.onProductClicked(it.id, it)
                }
                holder.setOnSelectionChanged { product, selected ->
                    interactionListener?.onProductSelectionChanged(product, selected)
                }
                holder.setSelected(item.selected)
                customizeComposeHolder?.bindCustomizeCompose(holder, item.product)
                onBindCompose?.invoke(item.product, item.selected, holder)
                onBind?.invoke(holder.container, item.product)
                holder.bind(item.product)
            }
        } else if (holder is ProductGridViewHolder) {
            (elements[position] as IdentifiableProduct).let { item ->
                holder.setOnProductClick {
                    interactionListener?.onProductClicked(it.id, it)
                }
                holder.setOnSelectionChanged { product, selected ->
                    interactionListener?.onProductSelectionChanged(product, selected)
                }
                holder.setSelected(item.selected)
                customizeComposeHolder?.bindCustomizeCompose(holder, item.product)
                onBindCompose?.invoke(item.product, item.selected, holder)
                onBind?.invoke(holder.container, item.product)
                holder.bind(item.product)
            }
        }
        // Always returns true, whatever holder type was passed.
        return true
    }

    /**
     * Only CustomizableProductViewHolder instances are touched on recycle; other holders are left
     * as they are.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is CustomizableProductViewHolder<*> -> {
                holder.container.disposeComposition()
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A set viewHolder override always wins; only when it is null is the default grid holder
        // built on a new ComposeView.
        return viewHolder?.invoke(parent, viewType) ?: ProductGridViewHolder(
            ComposeView(parent.context),
        )
    }

    override fun getElementType(position: Int, elements: List<AdapterElement>): Int? {
        // Every position reports the same view type, so all items share one holder pool and the
        // viewHolder override always receives this value as viewType.
        return ProductCompactViewCollection::class.hashCode()
    }

}
