/*
 * Sends each bound product to the view model and gives grid and list cells a favorite indicator;
 * tapping the indicator toggles the favorite. onAttach computes image density and device class,
 * and each toggle sends them along. The view model starts in onStart with the lifecycle scope.
 * Search input is turned off.
 */
package com.caltano.fd.search

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.familydollar.R
import products.ProductSummary
import components.FavoriteIndicator
import dialogs.buildDialog
import images.DeviceParams as ImageParams
import analytics.EventSource as RequestMetadata
import org.koin.androidx.viewmodel.ext.android.viewModel
import productcells.ProductGridViewHolder
import productcells.ProductListViewHolder
import productcells.ProductViewHolder
import search.FDProductSearchFragmentDirections
import search.FDProductSearchViewModel
import searchui.ProductSearchBinding
import ui.ProductSearchFragment
import ui.ContextColors

/**
 * Fragment responsible for displaying a searchable product list
 */
class FDProductSearchFragment : ProductSearchFragment() {

    /**
     * Koin resolves this view model lazily, scoped to this fragment.
     */
    private val viewModel: FDProductSearchViewModel by viewModel()

    /**
     * Read from resources on first access, which needs the fragment to be attached.
     */
    override val adsNetworkId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_network_id)
    }

    override val adsSiteId: String by lazy(LazyThreadSafetyMode.NONE) {
        getString(R.string.swiftly_ads_site_id)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; the work is tied to lifecycleScope, which is cancelled when the
        // fragment is destroyed.
        viewModel.start(lifecycleScope)
    }

    override fun onProductSecondaryDecoratorClicked(product: ProductSummary, selected: Boolean) {
        // The first argument is whether the product is a favorite at the moment of the click, read
        // from the current favorite ids. The density and device class come from onAttach, so this
        // must not run before attach.
        viewModel.toggleFavorite(
            viewModel.favoriteProductIds.value.contains(product.id),
            selected, product,
            RequestMetadata.create(),
            swiftlyImageDensity,
            swiftlyDeviceClass
        )
    }

    override fun bindProduct(holder: ProductViewHolder<ProductSummary>, product: ProductSummary) {
        viewModel.onProductBound(product)
        // Grid and list holders get the same padding, indicator and click handler; other holder
        // types get no decorator.
        if (holder is ProductGridViewHolder) {
            holder.setSecondaryDecoratorModifier(
                Modifier.padding(4.dp, 4.dp)
            )
            holder.setSecondaryDecorator {
                ComposeListSecondaryDecorator(product = it)
            }
            holder.setOnSecondaryDecoratorClick(this::onProductSecondaryDecoratorClicked)
        } else if (holder is ProductListViewHolder) {
            holder.setSecondaryDecoratorModifier(
                Modifier.padding(4.dp, 4.dp)
            )
            holder.setSecondaryDecorator {
                ComposeListSecondaryDecorator(product = it)
            }
            holder.setOnSecondaryDecoratorClick(this::onProductSecondaryDecoratorClicked)
        }
    }

    override fun customizeBinding(binding: ProductSearchBinding) {
        super.customizeBinding(binding)
        // The color is set only when the root view has a context.
        binding.root.context?.let {
            binding.resultsContainer.setBackgroundColor(
                ContextColors.getColor(it, R.color.swiftly_theme_surface_low)
            )
        }
    }

    override fun createAlertDialog(): AlertDialog {
        // The dialog is built from the screen name, and the empty block adds no further setup.
        return buildDialog(
            requireContext(),
            getScreenName()
        ) {}
    }

    override fun openProductDetails(product: ProductSummary) {
        val action = FDProductSearchFragmentDirections.actionToProductDetails(product.id)
        navigate(action)
    }

    override val emptyMessage: String = ""



    @Composable
    private fun ComposeListSecondaryDecorator(product: ProductSummary) {
        // The favorite state is read from the view model's current ids each time the decorator
        // composes.
        val favorite = viewModel.favoriteProductIds.value.contains(product.id)
        FavoriteIndicator(
            modifier = Modifier.padding(8.dp),
            favorite = favorite,
        )
    }

    override val isSearchEnabled: Boolean = false

    /**
     * Set in onAttach; reading either of these before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var swiftlyImageDensity: String
    private lateinit var swiftlyDeviceClass: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Screen density and screen size from the context are turned into the image parameters
        // sent with favorite requests.
        swiftlyImageDensity = ImageParams.imageDensity(ContextColors.screenDensity(context))
        swiftlyDeviceClass = ImageParams.deviceClass(ContextColors.screenSize(context))
    }
}
