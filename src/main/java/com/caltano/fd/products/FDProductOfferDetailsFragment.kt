/*
 * Product details screen that also lists related products and offers, and lets the user toggle
 * each listed product's selection. ProductDetailsViewModel holds the shared state: selected ids,
 * list entries and button quantities. Embedded content events refill that state, and selection
 * indicators read it. A click passes all of it, with the image density and device class computed
 * in onAttach, to toggleProductSelection. Products arrive two ways: through the view-based item
 * decorator, which registers each one and adds a Compose indicator to a container, or through
 * Compose holders set up in onBindCompose. Offer, product and view-all clicks navigate through
 * ProductOfferDetailsDirections.
 */
package com.caltano.fd.products

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import catalog.CatalogItem
import catalog.ProductSummary
import catalog.toProductSummary
import com.familydollar.R
import com.caltano.feature.products.ui.android.ProductCompactViewCollection
import decorators.SelectionIndicator
import di.Evaluator
import di.Renderer
import ui.ContextColors
import embeds.EmbeddedContentView
import holders.GridProductHolder
import holders.ListProductHolder
import holders.ProductHolder
import holders.RowProductHolder
import images.DeviceParams
import listeners.OfferListener
import listeners.ProductListener
import offers.Offer
import org.koin.androidx.viewmodel.ext.android.viewModel
import productdetails.BaseProductDetailsFragment
import productscreens.OfferRenderer
import productscreens.ProductDetailsViewModel
import productscreens.ProductOfferDetailsArgs
import productscreens.ProductOfferDetailsDirections
import productscreens.ProductRenderer
import productview.attachProduct
import selection.toggleProductSelection
import ui.ProductListFragment

/**
 * Product details, inclusive of associated offers.
 */
open class FDProductOfferDetailsFragment :
    BaseProductDetailsFragment(),
    ProductListener,
    OfferListener,
    ProductCompactViewCollection.InteractionListener {

    /** Ads network ID from strings. */
    private val adsNetworkId: String by lazy(LazyThreadSafetyMode.NONE) {
        // Lazy because getString needs the fragment attached; NONE skips locking, so first reads
        // must not race across threads.
        getString(R.string.swiftly_ads_network_id)
    }
    /** Ads site ID from strings. */
    private val adsSiteId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_site_id)
    }

    /** The product view model. */
    private val productViewModel: ProductDetailsViewModel by viewModel()

    /** The swiftly image density derived from the context. */
    private lateinit var swiftlyImageDensity: String
    /** The swiftly device class derived from the context. */
    private lateinit var swiftlyDeviceClass: String

    /** The navigation arguments. */
    private val navArgs: ProductOfferDetailsArgs by lazy(LazyThreadSafetyMode.NONE) {
        // Parsed on first use, which is in onAttach; requireArguments throws if the fragment has
        // no arguments bundle.
        ProductOfferDetailsArgs.fromBundle(requireArguments())
    }

    /** Shows whether the product is selected; a click toggles the selection. */
    @Composable
    private fun ComposeSecondaryDecorator(product: ProductSummary, useColorizedBackground: Boolean) {
        // Checks whether the id is in the current set of selected ids; the indicator's click goes
        // through the same handler the holders use.
        val productIsSelected = product.id in productViewModel.selectedProductIds.value
        SelectionIndicator(
            modifier = Modifier
                .padding(8.dp)
                .clickable { onProductSecondaryDecoratorClicked(product, useColorizedBackground) },
            selected = productIsSelected,
        )
    }

    /**
     * Adds a product details secondary decorator to the view. The decorator shows whether
     * the product is selected.
     *
     * @param parent the screen parent view
     * @param product the product whose selection the decorator shows
     * @param useColorizedBackground passed on when the selection is toggled
     */
    private fun addProductDetailsSecondaryDecorator(
        parent: View,
        product: ProductSummary,
        useColorizedBackground: Boolean
    ) {
        // If the parent view has no such container, nothing is added; otherwise each call adds one
        // more ComposeView to it.
        parent.findViewById<FrameLayout>(R.id.swiftly_products_secondaryProductDecoratorContainer)
            ?.let { decoratorContainer ->
                val separateDecorator = ComposeView(decoratorContainer.context).apply {
                    setContent {
                        ComposeSecondaryDecorator(product, useColorizedBackground)
                    }
                }
                decoratorContainer.addView(separateDecorator)
            }
    }

    override fun onEmbeddedContentEvent(event: EmbeddedContentView.Event) {
        if (event.hasListEntries) {
            // New list entries make earlier quantities stale, so the map is cleared here, before
            // this same event's quantities are copied in below; checkNotNull throws
            // IllegalStateException if the flag is set but the entries are null.
            productViewModel.updateListEntries(checkNotNull(event.listEntries))
            productViewModel.buttonQuantities.clear()
        }
        if (event.hasButtonQuantities) {
            // Each entry overwrites the quantity stored under the same button text; keys the event
            // lacks keep their value unless they were cleared above.
            for ((buttonText, quantity) in checkNotNull(event.buttonQuantities).items) {
                productViewModel.buttonQuantities[buttonText] = quantity
            }
        }
        // The base handling runs only after the view model already holds the new entries and
        // quantities.
        super.onEmbeddedContentEvent(event)
    }

    override fun createItemDecorator(): ProductListFragment.ItemDecorator =
        object : ProductItemDecorator() {
            // Selecting a whole item does nothing here; selection changes only through the
            // secondary decorator.
            override val onItemSelected: (CatalogItem) -> Unit = { _ -> }

            override fun createRenderer(context: Context): Renderer =
                ProductRenderer(
                    context,
                    this@FDProductOfferDetailsFragment,
                    this@FDProductOfferDetailsFragment
                )

            override fun decorate(
                parent: View,
                viewObject: CatalogItem?,
                useColorizedBackground: Boolean
            ) {
                // With a null item nothing is registered and no indicator is added, but
                // attachProduct still runs, with null.
                val product = viewObject?.toProductSummary()
                if (product != null) {
                    productViewModel.registerProduct(product)
                    addProductDetailsSecondaryDecorator(parent, product, useColorizedBackground)
                }
                parent.attachProduct(product)
            }
        }

    override fun onProductSecondaryDecoratorClicked(product: ProductSummary, useColorizedBackground: Boolean) {
        // The selection state from before the click is passed as isChecked; the lateinit density
        // and class fields throw if onAttach has not run yet.
        val isChecked = product.id in productViewModel.selectedProductIds.value
        productViewModel.toggleProductSelection(
            isChecked,
            useColorizedBackground,
            product,
            productViewModel.listEntries,
            productViewModel.buttonQuantities,
            swiftlyImageDensity,
            swiftlyDeviceClass
        )
    }

    override fun onBindCompose(
        summary: ProductSummary,
        useColorizedBackground: Boolean,
        holder: ProductHolder<ProductSummary>
    ) {

        // Grid, list and row holders get the same 4 dp padding, indicator and click handler; a
        // holder of any other type is left unconfigured.
        when (holder) {
            is GridProductHolder -> {
                holder.setDecoratorModifier(
                    Modifier
                        .padding(
                            horizontal = 4.dp,
                            vertical = 4.dp
                        )
                )
                holder.setSecondaryDecorator { product ->
                    ComposeSecondaryDecorator(product, useColorizedBackground)
                }
                holder.setOnSecondaryDecoratorClicked(::onProductSecondaryDecoratorClicked)
            }
            is ListProductHolder -> {
                holder.setDecoratorModifier(
                    Modifier
                        .padding(
                            horizontal = 4.dp,
                            vertical = 4.dp
                        )
                )
                holder.setSecondaryDecorator { product ->
                    ComposeSecondaryDecorator(product, useColorizedBackground)
                }
                holder.setOnSecondaryDecoratorClicked(::onProductSecondaryDecoratorClicked)
            }
            is RowProductHolder -> {
                holder.setDecoratorModifier(
                    Modifier
                        .padding(
                            horizontal = 4.dp,
                            vertical = 4.dp
                        )
                )
                holder.setSecondaryDecorator { product ->
                    ComposeSecondaryDecorator(product, useColorizedBackground)
                }
                holder.setOnSecondaryDecoratorClicked(::onProductSecondaryDecoratorClicked)
            }
        }
    }

    /**
     * A fixed tracking name, whatever the navigation arguments are.
     */
    override fun getTrackingScreenName(): String = "Scan_Results"

    override fun getAdNetworkId(): String = adsNetworkId
    override fun getAdSiteId(): String = adsSiteId

    override fun createRenderer(evaluator: Evaluator): Renderer =
        OfferRenderer(requireContext())

    override fun onOfferClicked(position: Int, offerId: String, offer: Offer?) {
        // Only offerId is passed on; position and offer are ignored.
        val action = ProductOfferDetailsDirections.toOfferDetails(offerId)
        navigate(action)
    }

    override fun onViewAllClicked(view: View) {
        val action = ProductOfferDetailsDirections.toAllProducts()
        navigate(action)
    }

    override fun getInteractionListener(): ProductCompactViewCollection.InteractionListener = this

    override fun onProductClicked(productId: String, product: ProductSummary) {
        // badgeCode is null when the product has no details or no badge.
        val action = ProductOfferDetailsDirections.toProductDetails(
            productId,
            badgeCode = product.details?.badge?.code
        )
        navigate(action)
    }

    override fun onProductViewBound(view: View, product: ProductSummary?) {
        view.attachProduct(product)
    }

    /**
     * The title taken from the navigation arguments.
     */
    override fun getScreenTitle(): String = navArgs.title

    /**
     * The scan text, or an empty string when there is none.
     */
    override fun getSearchQuery() = navArgs.scanText.orEmpty()

    override fun getDisplayMode(): Int = 3

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, using the lifecycle scope, so the work started here is cancelled
        // when the fragment's lifecycle is destroyed.
        productViewModel.start(lifecycleScope)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Reads navArgs for the first time, so missing arguments fail here at attach.
        setItemId(navArgs.itemId)

        val colors = ContextColors.screenDensity(context)
        // The density is derived from the context's screen density and kept for every later
        // selection toggle.
        swiftlyImageDensity = DeviceParams.imageDensity(colors)

        val deviceType = ContextColors.screenSize(context)
        // The device class is derived from the screen size, the second value that
        // toggleProductSelection needs from onAttach.
        swiftlyDeviceClass = DeviceParams.deviceClass(deviceType)
    }
}
