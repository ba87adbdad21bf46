/*
 * Loads one product page from ProductDetailsDataSource, by scanned code or by item id, and lays it
 * out as the product, an offers header and one entry per offer. The embedded content, a heading
 * and the related products go into the footer. onViewCreated builds the footer once per view, then
 * shows the cached page or calls load. load stores the reply in page and calls showPage, which
 * onEmbeddedContentEvent also reruns. The page outlives the view, while the related collection and
 * the pending load belong to the view and are dropped in onDestroyView.
 */
package productdetails

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import catalog.CatalogItem
import catalog.ProductSummary
import catalog.toProductSummary
import com.caltano.fd.data.products.ProductDetailsDataSource
import com.caltano.feature.products.ui.android.ProductCompactViewCollection
import com.familydollar.R
import embeds.EmbeddedContentView
import holders.ProductCardViewHolder
import holders.ProductHolder
import holders.ProductRowViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import ui.ProductListFragment

/**
 * A product's details: the product ([setItemId], or the item of the scanned code that
 * [getSearchQuery] gives) with its offers, as a list drawn by the screen's decorator and renderer,
 * then the shopper's list buttons (embedded content) and the related products, in tiles that
 * [getViewType] picks. A product that cannot be loaded is said so.
 */
abstract class BaseProductDetailsFragment : ProductListFragment(), ProductCompactViewCollection.InteractionListener {

    /** Decorates the entries of a product's details. */
    abstract class ProductItemDecorator : ItemDecorator

    private val dataSource: ProductDetailsDataSource by inject()
    /**
     * Holds the pending load; it is cleared with the view, so a reply that arrives after the view
     * is gone is not delivered.
     */
    private val disposables = CompositeDisposable()
    /**
     * Must be set through setItemId before the view is created whenever getSearchQuery is blank,
     * or load fails its checkNotNull with an IllegalStateException.
     */
    private var itemId: String? = null
    /**
     * The last loaded page. It is kept across view recreation, so a new view shows it without
     * loading again.
     */
    private var page: ProductDetailsDataSource.ProductPage? = null
    /**
     * The related-products view of the current view only. It is null between onDestroyView and the
     * next onViewCreated, so showPage skips it then.
     */
    private var related: ProductCompactViewCollection? = null

    abstract fun getTrackingScreenName(): String
    abstract fun getAdNetworkId(): String
    abstract fun getAdSiteId(): String
    abstract fun getInteractionListener(): ProductCompactViewCollection.InteractionListener
    abstract fun onProductSecondaryDecoratorClicked(product: ProductSummary, useColorizedBackground: Boolean)
    abstract fun onBindCompose(summary: ProductSummary, useColorizedBackground: Boolean, holder: ProductHolder<ProductSummary>)
    abstract fun getScreenTitle(): String

    /** The scanned code whose item to show; blank for the product of [setItemId]. */
    abstract fun getSearchQuery(): String

    /** The related products' tiles: 1 cards, 2 rows, others grid tiles. */
    open fun getViewType(): Int = 0

    /** What the embedded content reports; the list is drawn again, so its decorators show the new state. */
    open fun onEmbeddedContentEvent(event: EmbeddedContentView.Event) {
        page?.let(::showPage)
    }

    override fun getScreenName(): String = getTrackingScreenName()

    override fun onProductSelectionChanged(product: ProductSummary, isSelected: Boolean) =
        onProductSecondaryDecoratorClicked(product, useColorizedBackground)

    fun setItemId(itemId: String) {
        this.itemId = itemId
    }

    /**
     * Final, so subclasses hook in through onViewCreated(view), which runs only after super has
     * set up the base list view.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    /** Builds the content below the list and shows the product, loading it first if need be. */
    open fun onViewCreated(view: View) {
        // Throws IllegalStateException if the base fragment offers no footer.
        val footer = checkNotNull(footer())
        footer.addView(EmbeddedContentView(view.context).apply { onEvent = ::onEmbeddedContentEvent })
        footer.addView(TextView(view.context).apply { setText(R.string.product_details_related) })
        val related = ProductCompactViewCollection(view.context).apply {
            id = R.id.productDetailsRelated
            interactionListener = getInteractionListener()
            // this@ qualifies the call because inside apply the name onBindCompose refers to the
            // collection's own property.
            onBindCompose = { product, selected, holder -> this@BaseProductDetailsFragment.onBindCompose(product, selected, holder) }
            // Any other value keeps the collection's own view holder.
            when (getViewType()) {
                1 -> viewHolder = { _, _ -> ProductCardViewHolder(ComposeView(context)) }
                2 -> viewHolder = { _, _ -> ProductRowViewHolder(ComposeView(context)) }
            }
        }
        this.related = related
        footer.addView(related)
        // Shows the cached page when there is one and loads otherwise, so a recreated view does
        // not fetch again.
        page?.let(::showPage) ?: load()
    }

    override fun onDestroyView() {
        disposables.clear()
        related = null
        super.onDestroyView()
    }

    private fun load() {
        val query = getSearchQuery()
        // A non-blank query wins over itemId: a scanned code loads by barcode even when an item id
        // was set.
        val request = if (query.isNotBlank()) dataSource.productWithOffersByBarcode(query) else dataSource.productWithOffers(checkNotNull(itemId))
        disposables.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe({ loaded ->
            page = loaded
            // The cache is set before drawing, so an embedded-content event after this redraws the
            // same page.
            showPage(loaded)
        }, { error ->
            Log.w("BaseProductDetails", "The product could not be loaded", error)
            // Index 0 puts the message above the embedded content and the related products.
            footer()?.addView(TextView(requireContext()).apply { setText(R.string.product_details_error) }, 0)
        }))
    }

    private fun showPage(page: ProductDetailsDataSource.ProductPage) {
        // An empty screen title falls back to the product's name; with no activity attached,
        // nothing is set.
        activity?.title = getScreenTitle().ifEmpty { page.product.name }
        // For a product with 3 offers this makes 5 entries: the product, the offers header with
        // count 3, then the three offers in the reply's order.
        showItems(
            listOf(CatalogItem.ProductItem(page.product.toProductSummary()), CatalogItem.OffersHeader(page.product.offers.size)) +
                page.product.offers.map { CatalogItem.OfferItem(it) }
        )
        // Inserts related products only into an empty collection, so redraws from
        // onEmbeddedContentEvent do not add them twice; a null adapter also skips them.
        related?.takeIf { it.adapter?.itemCount == 0 }?.insertProducts(page.related.map { it.toProductSummary() }, selectable = false)
    }
}
