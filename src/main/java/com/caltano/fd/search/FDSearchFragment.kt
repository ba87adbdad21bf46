/*
 * Shows product search results on top of a shared base search screen, adding its own product
 * cards, navigation targets and ad identifiers. Screen-based image density and device class are
 * worked out once on attach, and the view model is started on each start. Every result row is a
 * Compose card with an icon above it and an add-to-card toggle. Taps on the toggle, together with
 * the view model's current set of added ids, go to the view model's offer toggle. Navigating away
 * first hides the keyboard. Ad identifiers are read from string resources the first time they are
 * used.
 */
package com.caltano.fd.search

import analytics.EventSource
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.familydollar.R
import coupons.AddToCardToggle
import delegates.ProductListDelegate
import fdproducts.FDProductDelegate
import fdsearch.FDSearchFragmentDirections
import fdsearch.FDSearchViewModel
import images.DeviceParams
import org.koin.androidx.viewmodel.ext.android.viewModel
import productlist.ProductCard
import productlist.ProductViewHolder
import products.ProductSummary
import products.promotion
import productsearch.BaseSearchFragment
import com.core.ui.extensions.hideKeyboard
import utils.screenDensity
import utils.screenWidthDp
import views.bindProductSummary

class FDSearchFragment : BaseSearchFragment() {

    private val viewModel by viewModel<FDSearchViewModel>()
    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * overriding getAdsNetworkId() function below, and the same holds for the two properties that
     * follow. NONE skips locking, so the first read must not race, and getString needs the
     * fragment to be attached.
     */
    @get:JvmName("adsNetworkIdValue")
    private val adsNetworkId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_network_id)
    }

    @get:JvmName("adsSiteIdValue")
    private val adsSiteId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_site_id)
    }

    @get:JvmName("adsScreenNameValue")
    private val adsScreenName: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.search_results_ads_screen_name)
    }

    /**
     * Both values are set in onAttach, so any read before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var swiftlyImageDensity: String
    private lateinit var swiftlyDeviceClass: String

    @Composable
    private fun ComposeListSecondaryDecorator(
        product: ProductSummary
    ) {
        // The toggle's state is decided by whether product.id is in the view model's added ids at
        // composition time.
        val added = viewModel.addedProductIds.value.contains(product.id)
        AddToCardToggle(
            modifier = Modifier.padding(8.dp),
            isAdded = added
        )
    }

    @Composable
    fun IconImage() {
        Image(
            painter = painterResource(R.drawable.fd_smart_coupon_icon),
            contentDescription = "",
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.fd_coupon_icon_padding_start),
                top = dimensionResource(R.dimen.swiftly_theme_margin_quarter),
                end = 0.dp,
                bottom = dimensionResource(R.dimen.swiftly_theme_margin_quarter)
            ).width(width = dimensionResource(R.dimen.fd_smart_coupon_width))
        )
    }

    override fun onStart() {
        super.onStart()
        // Passing lifecycleScope ties the view model's work to this fragment's lifecycle. Because
        // onStart runs each time the fragment starts again, start may be called more than once.
        viewModel.start(lifecycleScope)
    }

    override fun bindProductView(view: View, product: ProductSummary?) {
        view.bindProductSummary(product)
    }

    override fun onBindProduct(product: ProductSummary, bufferingVisible: Boolean, holder: ProductViewHolder) {
        super.onBindProduct(product, bufferingVisible, holder)
        // The base binding runs first, and only then is the view model told that this product was
        // bound.
        viewModel.onProductBound(product)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // These values are computed while a context is available, which is before any toggle click
        // can read them.
        swiftlyImageDensity = DeviceParams.imageDensity(context.screenDensity())
        swiftlyDeviceClass = DeviceParams.deviceClass(context.screenWidthDp())
    }

    override fun createDelegate(): ProductListDelegate {
        val context: Context = requireContext() // Ensure we have a non-null context
        return FDProductDelegate(context) // Passing the context to create a FDProductDelegate instance
    }

    override fun onEmptyResults() {
        // Nothing to do here.
    }

    override fun navigateToOffer(offerId: String) {
        // The search keyboard is dismissed so it does not stay open over the detail screen.
        requireActivity().hideKeyboard()
        navigate(FDSearchFragmentDirections.actionToOfferDetail(offerId))
    }

    override fun navigateToProduct(productSummary: ProductSummary) {
        requireActivity().hideKeyboard()
        navigate(
            FDSearchFragmentDirections.actionToProductDetail(
                productSummary.id,
                couponId = productSummary.promotion?.offer?.offerId
            )
        )
    }

    override fun supplyProductViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each holder gets its own ComposeView. The content lambdas receive the bound product as
        // it.
        val composeView = ComposeView(parent.getContext())
        return ProductViewHolder(composeView).also { holder ->
            holder.setCardModifier(
                Modifier
                    .padding(horizontal = 4.dp, vertical = 4.dp)
            )

            holder.setSecondaryDecorator {
                ComposeListSecondaryDecorator(it)
            }
            holder.setProductContent {
                ProductCard(
                    productIn = it,
                    topContent = {
                        IconImage()
                    }
                )
            }
            // The toggle's new checked state is passed to the handler along with the product.
            holder.setOnSecondaryDecoratorClicked(this::onProductSecondaryDecoratorClicked)
        }
    }

    internal fun onProductSecondaryDecoratorClicked(product: ProductSummary, checked: Boolean) {
        // The added state is read at click time and sent with checked, so the view model gets both
        // the current state and the requested one.
        val added = viewModel.addedProductIds.value.contains(product.id)

        viewModel.toggleOffer(
            added,
            checked,
            product,
            EventSource.create(),
            swiftlyImageDensity,
            swiftlyDeviceClass
        )
    }

    protected fun getTitle(): String {
        throw AbstractMethodError()
    }

    /**
     * Returns the cached resource string, which is resolved on the first call.
     */
    override fun getAdsNetworkId(): String {
        return adsNetworkId
    }

    override fun getAdsSiteId(): String {
        return adsSiteId
    }

    override fun getAdsScreenName(): String {
        return adsScreenName
    }
}
