/*
 * Shows an offers product list in which each product has a toggle for selecting it, and sends
 * taxonomy-node, scanned-offer and product taps to their own destinations. The view model owns the
 * selected-id set. Binding reads that set to draw each toggle, and a toggle tap asks the view
 * model to flip the product's selection. Density and device-class strings are resolved in onAttach
 * and passed with every selection change, so taps must come after attach. Collection of view model
 * data starts once, on the first onStart.
 */
package com.caltano.fd.deals

import adapters.ProductListAdapter
import analytics.EventSource as AnalyticsEvent
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.familydollar.R
import images.DeviceParams as SwiftlyConfig
import deals.DealsProductsAdapter
import deals.ProductsViewModel
import utils.screenDensity as densityFor
import utils.screenWidthDp as deviceClassFor
import holders.ComposeProductHolder
import holders.ProductContent
import holders.ProductHolder
import holders.SlotProductHolder
import holders.TwoSlotProductHolder
import kotlin.LazyThreadSafetyMode
import navigation.ProductDirections
import navigation.ProductsDetailsArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import productlist.ProductsFragment
import products.Product
import taxonomy.TaxonomyNode
import widgets.SwiftlyToggle

class FDOffersProductsDetailsFragment : ProductsFragment() {

    /**
     * Assigned in onAttach; reading either string before attach throws, so selection callbacks
     * depend on the fragment being attached first.
     */
    private lateinit var swiftlyImageDensity: String
    private lateinit var swiftlyDeviceClass: String

    /**
     * Resolved on first access from the fragment's arguments, so it needs arguments to be set; the
     * NONE mode assumes access from a single thread.
     */
    private val navArgs: ProductsDetailsArgs by lazy(LazyThreadSafetyMode.NONE) {
        ProductsDetailsArgs.fromBundle(requireArguments())
    }

    private val viewModel: ProductsViewModel by viewModel()

    /**
     * Keeps viewModel.collect to one call per fragment instance, although onStart runs again each
     * time the fragment returns to the foreground.
     */
    private var collecting = false

    /**
     * Assigned in init, so the listener exists before any lifecycle callback can use it.
     */
    init {
        fragmentListener =
            object : Listener {
                override fun onTaxonomyNodeClicked(taxonomyNode: TaxonomyNode) {
                    navigate(ProductDirections.productDetails(taxonomyNode.id))
                }

                override fun onScannerOfferClicked(scannerOfferId: String) {
                    navigate(ProductDirections.scannedOffer(scannerOfferId))
                }
            }
    }

    override fun onProductClicked(
        productId: String,
        product: Product,
    ) {
        // Null when the product has no details or no offer; navigation still goes ahead with a
        // null offerId.
        val offerId = product.details()?.offer()?.id()
        navigate(ProductDirections.productDetailsFor(productId, offerId = offerId))
    }

    override fun onStart() {
        super.onStart()
        if (!collecting) {
            collecting = true
            viewModel.collect(lifecycleScope)
        }
    }

    override fun onProductSecondaryDecoratorClicked(
        product: Product,
        selected: Boolean
    ) {
        // The first argument is the selection state read at tap time; the second is the selected
        // flag captured when the row was bound, which can be stale.
        viewModel.setProductSelected(
            product.id in viewModel.selectedIds.value,
            selected,
            product,
            AnalyticsEvent.create(),
            swiftlyImageDensity,
            swiftlyDeviceClass,
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        swiftlyImageDensity = SwiftlyConfig.imageDensity(context.densityFor())
        swiftlyDeviceClass = SwiftlyConfig.deviceClass(context.deviceClassFor())
    }

    override fun onBindCompose(
        productSummary: Product,
        selected: Boolean,
        holder: ProductHolder<Product>,
    ) {
        // Runs for every bind, before the holder type is checked, so unmatched holder types still
        // report the bind.
        viewModel.onProductBound(productSummary)

        when (holder) {
            is ComposeProductHolder -> {
                // Only this holder type gets a decorator handler; the slot holders react to taps
                // only through the toggle's clickable.
                holder.setContentPadding(Modifier.padding(4.dp, 4.dp))
                holder.setContent { ComposeSecondaryDecorator(it, selected) }
                holder.setDecoratorHandler(::onProductSecondaryDecoratorClicked)
            }
            is TwoSlotProductHolder -> {
                holder.setFirstContent { ComposeSecondaryDecorator(it, selected) }
                holder.setSecondContent {
                    ProductContent(
                        data = it,
                        imageContent = { IconImage() }
                    )
                }
            }
            is SlotProductHolder -> {
                holder.setFirstContent { ComposeSecondaryDecorator(it, selected) }
                holder.setSecondContent {
                    ProductContent(
                        data = it,
                        imageContent = { IconImage() }
                    )
                }
            }
        }
    }

    @Composable
    private fun ComposeSecondaryDecorator(
        product: Product,
        selected: Boolean
    ) {
        // Checked state comes from the view model's live set, not from selected. Example: a row
        // bound with selected true whose id was later removed shows unchecked.
        val isChecked = product.id in viewModel.selectedIds.value
        SwiftlyToggle(
            Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .clickable {
                    onProductSecondaryDecoratorClicked(product, selected)
                },
            checked = isChecked
        )
    }

    @Composable
    fun IconImage() {
        Image(
            painter = painterResource(R.drawable.fd_smart_coupon_icon),
            contentDescription = "",
            Modifier
                .padding(
                    start = dimensionResource(R.dimen.fd_coupon_icon_padding_start),
                    top = dimensionResource(R.dimen.swiftly_theme_margin_quarter),
                    bottom = dimensionResource(R.dimen.swiftly_theme_margin_quarter)
                )
                .width(dimensionResource(R.dimen.fd_smart_coupon_width))
        )
    }

    /**
     * requireContext throws unless the fragment is attached.
     */
    override fun createAdapter(): ProductListAdapter = DealsProductsAdapter(requireContext())

    override fun getProductsScreenName(): String = navArgs.screenName()
}
