/*
 * Shows a swipe-to-refresh list made of an optional store header, flyer cards and optional
 * no-internet, loading and store-selector rows, all driven by presenter events. The fragment is
 * injected on attach and asks the presenter to load or refresh with the site id string resource.
 * The presenter answers through handleEvent with FlyerEvent flags that become navigation, an error
 * dialog, spinner changes or adapter calls. The adapter stores only flags, the store and the flyer
 * list, and rebuilds its rows from them on every query. Row clicks call back into the presenter,
 * which emits the next events.
 */
package com.caltano.fd.flyers

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.common.analytics.logEvent
import com.common.location.model.mapper.toLatLng
import app.common.toDate
import app.common.ui.extensions.initVertList as configure
import app.common.ui.extensions.formatDateRange
import extensions.getDrawableCompat
import ui.setOnDebouncedClickListener as setThrottledOnClickListener
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pq.prestoq.data.network.FlippFlyerInfo
import com.pq.prestoq.data.network.toFlyerArray
import com.pq.prestoq.databinding.FragmentFlyerLandingBinding
import com.pq.prestoq.databinding.ItemFdDealsFlyerBinding
import com.pq.prestoq.databinding.ItemFdDealsFlyerNoItemsBinding
import com.pq.prestoq.databinding.ItemFdFlyersStoreSelectorBinding
import com.pq.prestoq.databinding.ItemFlyerLandingStoreBinding
import com.pq.prestoq.databinding.NoInternetBinding
import com.caltano.fd.flyers.presentation.FlyerEvent
import com.caltano.fd.flyers.presentation.FlyerPresenter
import com.caltano.fd.flyers.presentation.FlyerStore
import com.caltano.fd.views.BaseMvpFragment
import com.caltano.framework.SwiftlyApp
import com.caltano.framework.image.ImageLoader
import com.tracking.core.events.AnalyticsEvent
import java.text.SimpleDateFormat
import javax.inject.Inject

class FlyerLandingFragment : BaseMvpFragment<FlyerEvent, FlyerPresenter>() {

    @Inject
    lateinit var presenter: FlyerPresenter

    /**
     * Returns the lateinit field, so a call before onAttach has injected it throws
     * UninitializedPropertyAccessException.
     */
    override fun providePresenter(): FlyerPresenter {
        return presenter
    }

    /**
     * Keeps the last dialog created so that showing a new one can first dismiss it, leaving at
     * most one on screen.
     */
    private var errorDialog: AlertDialog? = null

    private var _binding: FragmentFlyerLandingBinding? = null

    /**
     * Throws while _binding is null, for example before onCreateView has run.
     */
    val binding get() = _binding ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")

    /**
     * Created once per fragment instance, so its state outlives a recreated view and is reattached
     * in onCreateView.
     */
    private val adapter = FlyerAdapter()

    /**
     * Built without a locale argument, so month names follow the device default locale.
     */
    private val dateFormat = SimpleDateFormat("MMM dd")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assumes the application is a SwiftlyApp, otherwise this throws ClassCastException; if no
        // injector is registered for this class, the safe call skips injection and presenter stays
        // unset.
        val app = context.applicationContext as SwiftlyApp
        app.injectorRegistry()
            .injectorFor(FlyerLandingFragment::class)
            ?.invoke(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFlyerLandingBinding.inflate(inflater, container, false)
        binding.landingFragmentRecyclerView.apply {
            configure()
            adapter = this@FlyerLandingFragment.adapter
        }
        // Pull-to-refresh sends the same site id that loadContent uses, but through refresh
        // instead of load.
        binding.flyerLandingSwipeRefreshLayout.setOnRefreshListener {
            presenter.refresh(getString(R.string.swiftly_ads_site_id))
        }
        return binding.root
    }

    override fun loadContent() {
        presenter.load(getString(R.string.swiftly_ads_site_id))
    }

    /**
     * One event may set several flags, and they are applied in the order written; an event with
     * both hideLoading and showLoading ends with the loading row shown because the show check runs
     * later.
     */
    override fun handleEvent(event: FlyerEvent) {
        if (event.navigateToFlyer) {
            // Throws IllegalStateException if an event asks to navigate without a selection.
            val data = checkNotNull(event.flyerSelection)
            navigate(
                FlyerLandingFragmentDirections.actionToFlyerDetail(
                    data.storeAddress, data.flyers.toFlyerArray(),
                    flyerId = data.flyerId
                )
            )
        }

        if (event.navigateToStore) {
            val store = event.storeDetails
            // With no store details both arguments are null, and navigation still happens.
            navigate(FlyerLandingFragmentDirections.actionToStoreDetails(store?.location?.toLatLng(), store?.storeId))
        }

        // adapter state changes
        if (event.storeChanged) {
            val store = event.store
            // Analytics is logged only for a non-null store, but the adapter is still told about
            // null, which removes the header row.
            store?.let {
                logEvent(AnalyticsEvent.STORE_SELECTED, it.storeId)
            }
            adapter.setStore(store)
        }
        if (event.flyersChanged) {
            // An event that flags flyersChanged must also carry the list, or this throws.
            adapter.setFlyers(checkNotNull(event.flyers))
        }
        if (event.showError) {
            showErrorDialog()
        }
        if (event.hideNoInternet) {
            adapter.setNoInternet(false)
        }
        if (event.showNoInternet) {
            adapter.setNoInternet(true)
        }
        if (event.hideLoading) {
            adapter.setLoading(false)
        }
        if (event.showLoading) {
            adapter.setLoading(true)
        }
        if (event.hideStoreSelector) {
            adapter.setStoreSelectorVisible(false)
        }
        if (event.showStoreSelector) {
            adapter.setStoreSelectorVisible(true)
        }
        if (event.clearFlyers) {
            adapter.clearFlyers()
        }

        // UI state updates
        if (event.showRefreshing) {
            // Hide is checked after show, so an event with both flags leaves the spinner stopped.
            binding.flyerLandingSwipeRefreshLayout.isRefreshing = true
        }

        if (event.hideRefreshing) {
            binding.flyerLandingSwipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Builds a cancelable dialog whose OK button uses the no-op listener; the builder's default
     * behavior still closes the dialog when the button is pressed.
     */
    private fun showErrorDialog(): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(R.string.generic_error_title)
            .setMessage(R.string.pull_to_refresh_message)
            .setPositiveButton(R.string.swiftly_framework_button_ok, DismissClickListener)
            .setCancelable(true)
            .create()
            .apply {
                // Runs before the field is overwritten; swapping the order would lose the
                // reference to a dialog that is still showing.
                dismissErrorDialog()
                errorDialog = this
                show()
            }
    }

    fun dismissErrorDialog() {
        // Does nothing when no dialog was made or it is already closed.
        errorDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Declared inner so its holders can reach presenter, getString and dateFormat on the fragment.
     */
    inner class FlyerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var store: FlyerStore? = null
        private var flyers: List<FlippFlyerInfo>? = null
        private var noInternet = false
        private var loading = false
        private var storeSelectorVisible = false

        private fun storeItem() = store?.let { ViewItem(VIEW_TYPE_STORE, it) }

        private fun storeSelectorItem() = if (storeSelectorVisible) ViewItem(VIEW_TYPE_STORE_SELECTOR, true) else null

        private fun buildFlyerItems() = flyers?.map { ViewItem(VIEW_TYPE_FLYER, it) }.orEmpty()
        private fun noInternetItem() = if (noInternet) ViewItem(VIEW_TYPE_NO_INTERNET, true) else null
        /**
         * The loading row uses the NO_ITEMS view type, so it is inflated with the no-items layout.
         */
        private fun loadingItem() = if (loading) ViewItem(VIEW_TYPE_NO_ITEMS, true) else null

        private fun buildViewItems(): List<ViewItem<*>> {
            // Fixed row order: store, flyers, no-internet, loading, selector. With a store, three
            // flyers and loading on, there are five rows and loading sits at index 4.
            return listOfNotNull(storeItem()) + buildFlyerItems() + listOfNotNull(noInternetItem()) + listOfNotNull(loadingItem()) + listOfNotNull(storeSelectorItem())
        }

        fun clearFlyers() {
            // Skips null or empty lists, so no zero-length removal is ever sent.
            if (flyers.isNullOrEmpty()) return
            // Indexes are taken before the list is emptied, since afterwards both searches would
            // return -1. With a store and three flyers, first is 1 and last is 3, so three rows
            // are removed starting at 1.
            val firstFlyer = buildViewItems().indexOfFirst { it.viewType == VIEW_TYPE_FLYER }
            val lastFlyer = buildViewItems().indexOfLast { it.viewType == VIEW_TYPE_FLYER }
            flyers = emptyList()
            notifyItemRangeRemoved(firstFlyer, lastFlyer - firstFlyer + 1)
        }

        fun setLoading(isLoading: Boolean) {
            // Repeated calls with the same value send nothing. The old index is read before the
            // flag flips and the new index after, because the row exists in only one of the two
            // states. With a store and two flyers, turning loading on inserts at 3.
            if (isLoading == loading) return
            val index = buildViewItems().indexOfFirst { it.viewType == VIEW_TYPE_NO_ITEMS }
            loading = isLoading
            if (isLoading) {
                val newIndex = buildViewItems().indexOfFirst { it.viewType == VIEW_TYPE_NO_ITEMS }
                notifyItemInserted(newIndex)
            } else if (index >= 0) {
                notifyItemRemoved(index)
            }
        }

        fun setNoInternet(isNoInternet: Boolean) {
            if (isNoInternet == noInternet) return
            // Same pattern as setLoading; this row sits directly after the flyers and before the
            // loading row.
            val index = buildViewItems().indexOfFirst { it.viewType == VIEW_TYPE_NO_INTERNET }
            noInternet = isNoInternet
            if (isNoInternet) {
                val newIndex = buildViewItems().indexOfFirst { it.viewType == VIEW_TYPE_NO_INTERNET }
                notifyItemInserted(newIndex)
            } else if (index >= 0) {
                notifyItemRemoved(index)
            }
        }

        fun setStoreSelectorVisible(isVisible: Boolean) {
            if (isVisible == storeSelectorVisible) return
            val index = buildViewItems().indexOfFirst { it.viewType == VIEW_TYPE_STORE_SELECTOR }
            storeSelectorVisible = isVisible
            if (isVisible) {
                // The selector is always the last row, so the insert position equals the previous
                // item count.
                val newIndex = buildViewItems().indexOfFirst { it.viewType == VIEW_TYPE_STORE_SELECTOR }
                notifyItemInserted(newIndex)
            } else {
                if (index >= 0) notifyItemRemoved(index)
            }
        }

        fun setFlyers(flyers: List<FlippFlyerInfo>) {
            // Lists are compared by content, so an equal list sends no update; any other list
            // triggers a full rebind since the row count may change arbitrarily.
            if (flyers == this.flyers) return
            this.flyers = flyers
            notifyDataSetChanged()
        }

        fun setStore(store: FlyerStore?) {
            if (store == this.store) return
            val existing = this.store
            this.store = store
            // The header is always row 0 when present: going to null removes it, going from null
            // inserts it, and replacing one store with another changes it in place.
            if (store == null) {
                notifyItemRemoved(0)
            } else if (existing == null) {
                notifyItemInserted(0)
            } else {
                notifyItemChanged(0)
            }
        }

        /**
         * Rebuilds the whole row list on each call, as do getItemViewType and onBindViewHolder, so
         * each costs time in proportion to the number of flyers.
         */
        override fun getItemCount() = buildViewItems().size

        override fun getItemViewType(position: Int) = buildViewItems()[position].viewType

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is FlyerViewHolder -> {
                    if (buildViewItems()[position].viewType == VIEW_TYPE_FLYER) {
                        // Flyer rows get an empty address when no store is set. No-items and
                        // no-internet rows have nothing to bind.
                        holder.bind(storeItem()?.data?.address ?: "", checkNotNull(buildViewItems()[position].data) as FlippFlyerInfo)
                    }
                }
                is StoreViewHolder -> holder.bind(checkNotNull(storeItem()?.data))
                is StoreSelectorViewHolder -> holder.bind()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_STORE -> StoreViewHolder(ItemFlyerLandingStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                VIEW_TYPE_FLYER -> FlyerViewHolder(ItemFdDealsFlyerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                VIEW_TYPE_NO_ITEMS -> NoItemsViewHolder(ItemFdDealsFlyerNoItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                VIEW_TYPE_NO_INTERNET -> NoInternetViewHolder(NoInternetBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                VIEW_TYPE_STORE_SELECTOR -> StoreSelectorViewHolder(ItemFdFlyersStoreSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                else -> throw IllegalArgumentException("unknown view type: $viewType")
            }
        }
    }

    private class NoItemsViewHolder(binding: ItemFdDealsFlyerNoItemsBinding) : RecyclerView.ViewHolder(binding.root)

    private class NoInternetViewHolder(binding: NoInternetBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class StoreViewHolder(private val binding: ItemFlyerLandingStoreBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(store: FlyerStore) {
            binding.flyerLandingAddressText.text = store.address
            // The star shows only for a favorite store; GONE removes its space from the layout.
            binding.flyerLandingStarIcon.visibility = if (store.isFavorite) View.VISIBLE else View.GONE
            // Rebinding replaces the listener, so a click always reports the store bound most
            // recently.
            binding.root.setThrottledOnClickListener {
                presenter.onStoreClicked(store)
            }
            binding.root.contentDescription = store.address
        }
    }

    private inner class StoreSelectorViewHolder(private val binding: ItemFdFlyersStoreSelectorBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // Sends null to the same presenter method the store row uses with a real store.
            binding.storeSelectorSearchStoresButton.setThrottledOnClickListener { presenter.onStoreClicked(null) }
        }
    }

    inner class FlyerViewHolder(private val binding: ItemFdDealsFlyerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(storeAddress: String, flyer: FlippFlyerInfo) {
            binding.flippFlyerName.text = flyer.name
            // The date range is written only when both validFrom and validTo are present.
            flyer.validFrom?.let { validFrom ->
                flyer.validTo?.let { validTill ->
                    binding.flippFlyerDateRange.text = getString(
                        R.string.flyer_valid_timerange,
                        binding.root.context.formatDateRange(validFrom.toDate(), validTill.toDate(), dateFormat)
                    )
                }
            }
            val loadingPlaceholder = itemView.context.getDrawableCompat(R.drawable.rotating_spinner)
            val errorPlaceholder = itemView.context.getDrawableCompat(android.R.drawable.ic_dialog_alert)
            with(ImageLoader) {
                binding.flippFlyer.load(flyer.thumbnailUrl) {
                    crossfade(true)
                    // If a drawable lookup returns null, a fully transparent ColorDrawable is used
                    // in its place.
                    placeholder(loadingPlaceholder ?: ColorDrawable(0))
                    error(errorPlaceholder ?: ColorDrawable(0))
                }
            }
            binding.root.setThrottledOnClickListener {
                // Passes only this flyer, as a one-element list, together with the header store's
                // address.
                presenter.onFlyerClicked(storeAddress, flyer.id, listOf(flyer))
            }
        }
    }

    /**
     * The type parameter is erased in List<ViewItem<*>>, so readers of data cast it back, as the
     * flyer binding does.
     */
    private data class ViewItem<Data>(val viewType: Int, val data: Data)

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // no op
        }
    }
}

/**
 * Each row kind needs its own distinct id, because getItemViewType and onCreateViewHolder match on
 * these values.
 */
private const val VIEW_TYPE_STORE = 1962
private const val VIEW_TYPE_FLYER = 1963
private const val VIEW_TYPE_NO_ITEMS = 1964
private const val VIEW_TYPE_NO_INTERNET = 1965
private const val VIEW_TYPE_STORE_SELECTOR = 1966
