/*
 * Shows offer search results as a grid with one header row on top, and applies presenter events to
 * the list, the pull-to-refresh spinner and dialogs. The presenter is injected in onAttach. The
 * view binding exists only after onCreateView, and the refresh listener created there reuses the
 * query from the latest event. handleEvent reads each flag of an event in a fixed order and
 * forwards its payload to the adapter or the UI. The adapter keeps a header at position 0 (either
 * a count or a no-results row), so offer index i sits at adapter position i + 1.
 */
package com.caltano.fd.deals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.analytics.tracking.core.AnalyticsTracker
import com.core.analytics.reportImpression
import common.util.ui.extensions.AndroidResources
import com.core.showNoNearbyLocation
import com.core.ui.extensions.getUserAgent
import viewutil.hide
import com.core.ui.extensions.hideKeyboard
import viewutil.show
import com.familydollar.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pq.prestoq.databinding.FragmentOfferSearchBinding
import com.pq.prestoq.databinding.ItemFdSearchNoResultsBinding
import com.pq.prestoq.databinding.ItemOfferCardBinding
import com.pq.prestoq.databinding.ItemOffersFoundCountBinding
import com.caltano.fd.coupon.CouponView
import com.caltano.fd.views.BaseMvpFragment
import com.caltano.fd.views.applyOfferCardSpacing
import com.caltano.fd.views.setUpOfferGrid
import com.caltano.framework.SwiftlyApp
import javax.inject.Inject

class OfferSearchFragment :
    BaseMvpFragment<OfferSearchContract.Event, OfferSearchContract.Presenter>(),
    CouponView.CouponClickListener {

    @Inject
    lateinit var presenter: OfferSearchContract.Presenter

    /**
     * Read by OfferCardHolder when it sizes cards; stays 0 until onCreateView loads it from
     * dimension resources.
     */
    var horizontalSpacing: Int = 0
        private set
    var verticalSpacing: Int = 0
        private set
    private val offerAdapter: OfferAdapter = OfferAdapter()
    /**
     * Set from the most recent search data event and passed to the presenter on coupon clicks and
     * add actions; null before the first one.
     */
    private var searchId: String? = null
    /**
     * Once the presenter sends a refresh query, pull-to-refresh uses it instead of the navigation
     * argument query.
     */
    private var refreshQuery: String? = null
    /**
     * Holds the last dialog shown, so each new dialog can dismiss the previous one first.
     */
    private var dialog: AlertDialog? = null
    private var _binding: FragmentOfferSearchBinding? = null
    /**
     * Every event handler that touches the refresh layout goes through this getter, so such an
     * event with no view present throws.
     */
    val binding get() = _binding ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")

    /**
     * Parsed once, on first read, from the fragment arguments; requireArguments throws if none
     * were set, and NONE skips locking.
     */
    private val args: OfferSearchArgs by lazy(LazyThreadSafetyMode.NONE) {
        OfferSearchArgs.fromBundle(requireArguments())
    }

    /**
     * One event can set several flags, and they are applied in this order. For example,
     * clearOffers followed by addOffer in the same event leaves only the added offer, and a later
     * setOffers replaces both. checkNotNull throws if a flag is set but its payload is null.
     */
    override fun handleEvent(event: OfferSearchContract.Event) {
        if (event.hasMessage) {
            showMessage(checkNotNull(event.message()))
        }
        if (event.hasSearchData) {
            checkNotNull(event.searchData()).also {
                // searchId is stored before the adapter refreshes, so any click after this event
                // reports the new search.
                searchId = it.searchId
                offerAdapter.setSearchData(it)
            }
        }
        if (event.hasRefreshQuery) {
            refreshQuery = event.refreshQuery()
        }
        if (event.hasRefreshing) {
            binding.offerSearchSwipeRefreshLayout.refreshWithEvent(checkNotNull(event.refreshing()))
        }
        if (event.hasStopRefreshing) {
            binding.offerSearchSwipeRefreshLayout.setRefreshing(false)
        }
        if (event.hasClearOffers) {
            offerAdapter.clearOffers()
        }
        if (event.hasAddOffer) {
            offerAdapter.addOffer(checkNotNull(event.offerToAdd()))
        }
        if (event.hasOffers) {
            offerAdapter.setOffers(checkNotNull(event.offers()))
        }
        if (event.hasNoInternet) {
            showNoInternetDialog()
        }
        if (event.hasGenericError) {
            showGenericErrorDialog()
        }
        if (event.hasNoNearbyLocation) {
            // Closes any tracked dialog before the reference is overwritten, so the earlier one is
            // not left on screen untracked.
            dismissDialog()
            dialog = requireContext().showNoNearbyLocation(
                screenName(),
                onOkClicked = {
                    //do nothing
                }
            )
        }
        if (event.hasQuantityUpdate) {
            checkNotNull(event.quantityUpdate()).also {
                // updateQuantity ignores an id that is not in the current list.
                offerAdapter.updateQuantity(it.offerId, it.quantity)
            }
        }
    }

    private fun showMessage(message: String) {
        requireActivity().hideKeyboard()
        showSnackbar(SnackbarMessage.of(message))
    }

    /**
     * The OK button forwards to the presenter. Because the dialog is cancelable, back or an
     * outside tap closes it without that callback.
     */
    private fun showNoInternetDialog(): AlertDialog {
        val noInternetDialog = MaterialAlertDialogBuilder(requireContext(),
            R.style.Swiftly_FDDialog_Light).apply {
            setTitle(R.string.swiftly_framework_no_internet_title)
            setMessage(R.string.swiftly_framework_no_internet)
            setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ ->
                presenter.onDialogOkClicked()
            }
            setCancelable(true)
        }.create()
        dismissDialog()
        dialog = noInternetDialog.also { it.show() }
        return noInternetDialog
    }

    /**
     * Uses the same build, dismiss, show and track sequence as the no-internet dialog, but with
     * the pull-to-refresh message.
     */
    private fun showGenericErrorDialog(): AlertDialog {
        val genericErrorDialog = MaterialAlertDialogBuilder(requireContext(),
            R.style.Swiftly_FDDialog_Light).apply {
            setTitle(R.string.generic_error_title)
            setMessage(R.string.pull_to_refresh_message)
            setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ ->
                presenter.onDialogOkClicked()
            }
            setCancelable(true)
        }.create()
        dismissDialog()
        dialog = genericErrorDialog.also { it.show() }
        return genericErrorDialog
    }

    fun screenName(): String = getString(R.string.search_results_screen_name)

    /**
     * Dismisses only when showing; the reference is kept, so a later call on a closed dialog does
     * nothing.
     */
    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * If the registry has no injector for this class, invoke is skipped and the first read of the
     * lateinit presenter throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp)
            .injectorRegistry()
            .injectorFor(OfferSearchFragment::class)
            ?.invoke(this)
    }

    /**
     * Spacing is read before the grid is set up, so holders size cards with real values. The user
     * agent and device id are computed once and captured by the refresh listener. _binding is
     * assigned last, so the binding getter works only after this point.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        FragmentOfferSearchBinding.inflate(inflater, container, false).also {
            horizontalSpacing = it.root.context.resources
                .getDimensionPixelSize(R.dimen.fd_offer_card_horizontal_spacing)
            verticalSpacing = it.root.context.resources
                .getDimensionPixelSize(R.dimen.fd_offer_card_vertical_spacing)
            it.offerSearchOfferRecyclerView.adapter = offerAdapter
            setUpOfferGrid(it.offerSearchOfferRecyclerView)
            val userAgent = it.root.context.getUserAgent()
            val deviceId = AndroidResources.getDeviceId(it.root.context)
            it.offerSearchSwipeRefreshLayout.setOnRefreshListener {
                // The query is picked on each refresh, so a refreshQuery that arrives later is
                // still used.
                presenter.refreshOffers(refreshQuery ?: args.query, userAgent, deviceId)
            }
            _binding = it
        }
        return binding.root
    }

    override fun onCouponClick(offerId: String, offerByCouponUrl: String?) {
        presenter.onCouponClicked(offerId, searchId, offerByCouponUrl)
    }

    override fun onAddAction(offerId: String, quantity: Int, offerByCouponUrl: String?) {
        presenter.onAddActionClicked(offerId, quantity, screenName(), searchId, offerByCouponUrl)
    }

    /**
     * Requests the first page for the argument query and passes the ids already in the adapter,
     * which is an empty list on a fresh list.
     */
    override fun loadContent() {
        args.query.also { query ->
            presenter.loadOffers(
                query,
                requireContext().getUserAgent(),
                AndroidResources.getDeviceId(requireContext()),
                0L,
                offerAdapter.offerIds()
            )
        }
    }

    override fun providePresenter(): OfferSearchContract.Presenter = presenter

    fun refreshLayoutWidth() = binding.offerSearchSwipeRefreshLayout.width

    /**
     * Row 0 is the header; rows 1 to n map to offers[0] through offers[n - 1].
     */
    private inner class OfferAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * With count 0 and an empty query, the header starts as the no-results row with the
         * no-query caption until search data arrives.
         */
        private var searchData = OfferSearchContract.SearchData(0,"","")
        private val offers = ArrayList<OfferViewModel>()

        init {
            // Stable ids require getItemId to give each row a consistent id across notifications.
            setHasStableIds(true)
        }

        fun addOffer(offerViewModel: OfferViewModel) {
            // itemCount before the append equals the new row's position; with 3 offers it is 4,
            // which is where offers[3] lands. Row 0 is also refreshed.
            val index = itemCount
            offers += offerViewModel
            notifyItemChanged(0)
            notifyItemInserted(index)
        }

        fun clearOffers() {
            offers.clear()
            notifyDataSetChanged()
        }

        fun offerIds() = offers.map {
            it.id
        }

        fun setOffers(allOffers: List<OfferViewModel>) {
            offers.clear()
            offers.addAll(allOffers)
            notifyDataSetChanged()
        }

        fun updateQuantity(offerId: String, count: Int) {
            val index = offers.indexOfFirst { it.id == offerId }
            if (index < 0) return
            // The +1 skips the header, so the offer at index 2 redraws row 3.
            offers[index] = offers[index].copy(quantity = count)
            notifyItemChanged(index + 1)
        }

        fun setSearchData(newData: OfferSearchContract.SearchData) {
            // An equal value returns early, which avoids a redundant header redraw and a duplicate
            // impression report.
            if (searchData == newData) return
            searchData = newData
            notifyItemChanged(0)
            if (newData.query.isNotEmpty()) {
                // An impression is reported only for a non-empty query.
                AnalyticsTracker.reportImpression(screenName(), OfferSearchFragment::class.java.name)
            }
        }

        /**
         * The header row is counted even when there are no offers, so an empty result still shows
         * one row.
         */
        override fun getItemCount() = offers.size + 1

        /**
         * The header id depends on count and query, so a changed header gets a new id. For
         * example, count 5 gives 10 + hash × 7 + 53317. Each offer id comes from its own id hash,
         * times 17, plus 62998.
         */
        override fun getItemId(position: Int) = when {
            position == 0 && searchData.count == 0 -> searchData.query.hashCode().toLong() + 14541
            position == 0 -> (searchData.count * 2) + (searchData.query.hashCode() * 7L) + 53317
            else -> 62998 + (offers[position - 1].id.hashCode() * 17L)
        }

        // View types: 4845 count header, 4846 offer card, 4847 no results
        override fun getItemViewType(position: Int): Int {
            // A zero count selects the no-results row; any other count selects the count header.
            // Every other position is an offer card.
            return when {
                position == 0 && searchData.count == 0 -> 4847
                position == 0 -> 4845
                else -> 4846
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Unknown view types throw, so the types returned by getItemViewType must stay in
                // this mapping.
                4845 -> CountHolder(ItemOffersFoundCountBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                4846 -> OfferCardHolder(ItemOfferCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                4847 -> NoResultsHolder(ItemFdSearchNoResultsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * Offer rows are flagged odd by adapter position, so the first offer (position 1) is odd
         * and the second is even.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is CountHolder -> holder.bind(searchData)
                is OfferCardHolder -> holder.bind(
                    offers[position - 1],
                    position % 2 == 1
                )
                is NoResultsHolder -> holder.bind(searchData)
                else -> throw IllegalArgumentException()
            }
        }
    }

    /**
     * Inner so it can read the fragment's spacing fields and the refresh layout width.
     */
    private inner class OfferCardHolder(private val binding: ItemOfferCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(couponModel: OfferViewModel, isOddRow: Boolean) {
            binding.run {
                couponView.bind(couponModel)
                couponView.setOnCouponClickListener(this@OfferSearchFragment)
                root.run {
                    // The cast throws a ClassCastException unless the RecyclerView uses a
                    // FlexboxLayoutManager. Spacing is computed from the current refresh layout
                    // width on every bind.
                    layoutParams = (layoutParams as FlexboxLayoutManager.LayoutParams).also {
                        applyOfferCardSpacing(
                            it,
                            refreshLayoutWidth(),
                            isOddRow,
                            horizontalSpacing,
                            verticalSpacing
                        )
                    }
                }
            }
        }
    }

    /**
     * Nested rather than inner because it only needs its own binding's context.
     */
    private class CountHolder(private val binding: ItemOffersFoundCountBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: OfferSearchContract.SearchData) {
            binding.run {
                // A count of 1 uses the singular format; any other count uses the plural one.
                // Count 0 never reaches this holder. Both formats take the count and then the
                // query.
                itemOffersFoundCountText.text = root.context.getString(
                    if (data.count == 1) {
                        R.string.item_found_offer_count_format_singular
                    } else {
                        R.string.item_found_offer_count_format
                    },
                    data.count,
                    data.query
                )
            }
        }
    }

    /**
     * Inner so getString can use the fragment's resources.
     */
    private inner class NoResultsHolder(private val binding: ItemFdSearchNoResultsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: OfferSearchContract.SearchData) {
            // With an empty query, the recommendation is hidden and a caption without the query is
            // shown.
            if (data.query.isEmpty()) {
                binding.searchNoResultRecommendation.hide()
                binding.searchNoResultImageCaption.text = getString(R.string.search_no_results_no_query_caption)
            } else {
                binding.searchNoResultRecommendation.show()
                binding.searchNoResultImageCaption.text = getString(R.string.search_no_results_query_caption, data.query)
            }
        }
    }

}
