/*
 * A product list screen built on ProductListFragment that draws each row with a Compose card and a
 * favorite indicator. Tapping the indicator reads the current favorite ids from the view model and
 * asks it to toggle that product, passing the image density and device class strings computed in
 * onAttach. Every bound product is also reported to the view model, and offer or product taps
 * navigate through the sponsored landing directions. onAttach must run before any decorator click,
 * because the two lateinit strings are only set there.
 */
package com.caltano.fd.slp

import images.DeviceParams as SwiftlyAdsDeviceInfo
import analytics.EventSource as ScreenName
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import products.ProductSummary
import components.FavoriteIndicator as ProductBottomComposeSecondaryContent
import dialogs.buildDialog
import utils.screenDensity as getDensity
import utils.screenWidthDp as getDeviceType
import org.koin.androidx.viewmodel.ext.android.viewModel
import productlist.ProductListFragment
import sponsored.SponsoredLandingArgs
import sponsored.SponsoredLandingDirections
import search.FDProductSearchViewModel as SponsoredLandingViewModel
import productlist.ProductViewHolder as ComposeProductViewHolder
import productlist.ProductViewHolder

class FDSponsoredLandingFragment : ProductListFragment() {

    private val viewModel: SponsoredLandingViewModel by viewModel()
    /**
     * This lazy is unsynchronized, so its first read must happen on a single thread.
     * requireArguments throws if the fragment was created without an arguments bundle.
     */
    private val args: SponsoredLandingArgs by lazy(LazyThreadSafetyMode.NONE) {
        SponsoredLandingArgs.fromBundle(requireArguments())
    }

    /**
     * Both ids come from string resources on first access, so they must not be read before the
     * fragment is attached.
     */
    override val networkId: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_network_id) }
    override val siteId: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_site_id) }

    /**
     * Reading either of these before onAttach throws UninitializedPropertyAccessException.
     */
    private lateinit var swiftlyImageDensity: String
    private lateinit var swiftlyDeviceClass: String

    override fun getAnalyticsScreenName(): String = args.analyticsScreenName

    override fun createDialogBuilder(): AlertDialog {
        return buildDialog(requireContext(),
            getScreenName()
        ) {}
    }

    /**
     * itemViewType is ignored, so every row gets the same ComposeView-backed holder.
     */
    override fun supplyProductViewHolder(parent: ViewGroup, itemViewType: Int): RecyclerView.ViewHolder {
        val composeView = ComposeView(parent.context)
        return ComposeProductViewHolder(composeView).apply {
            setCardModifier(Modifier.padding(4.dp, 4.dp))
            setSecondaryDecorator { product ->
                ComposeListSecondaryDecorator(product)
            }
            setOnSecondaryDecoratorClicked(::onProductSecondaryDecoratorClicked)
        }
    }

    override fun onStart() {
        super.onStart()
        // The view model is started on every onStart, so it starts again each time the screen
        // comes back to the foreground.
        viewModel.start(lifecycleScope)
    }

    @Composable
    private fun ComposeListSecondaryDecorator(product: ProductSummary) {
        // The favorite state is a membership check of the product id against the set's value at
        // the moment of composition.
        val isFavorite = viewModel.favoriteProductIds.value.contains(product.id)
        ProductBottomComposeSecondaryContent(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            favorite = isFavorite
        )
    }

    override fun bindProduct(product: ProductSummary, isUpdate: Boolean, holder: ProductViewHolder) {
        super.bindProduct(product, isUpdate, holder)
        // The view model is notified only after the base binding runs, and also on rebinds where
        // isUpdate is true.
        viewModel.onProductBound(product)
    }

    override fun onProductSecondaryDecoratorClicked(
        product: ProductSummary,
        isSponsoredAd: Boolean
    ) {
        // This is the same id set the decorator reads, so the current state passed to
        // toggleFavorite matches what the indicator shows.
        val favorites = viewModel.favoriteProductIds.value
        val isFavorite = favorites.contains(product.id)
        viewModel.toggleFavorite(
            isFavorite,
            isSponsoredAd,
            product,
            ScreenName.create(),
            swiftlyImageDensity,
            swiftlyDeviceClass
        )
    }

    override fun onOfferClicked(offerId: String) {
        val action = SponsoredLandingDirections.actionToOfferDetail(offerId)
        navigate(action)
    }

    override fun onProductClicked(product: ProductSummary) {
        navigate(
            SponsoredLandingDirections.actionToProductDetail(product.id)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both strings are recomputed on each attach from the context's display values and are
        // later passed to toggleFavorite.
        swiftlyImageDensity = SwiftlyAdsDeviceInfo.imageDensity(context.getDensity())
        swiftlyDeviceClass = SwiftlyAdsDeviceInfo.deviceClass(context.getDeviceType())
    }
}
