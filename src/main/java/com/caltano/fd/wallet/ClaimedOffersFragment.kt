/*
 * Shows the user's claimed offers as a two-column grid inside a RecyclerView, with a count header,
 * a sticky sort-by row, an empty state and a footer showing the last update time. While started,
 * the fragment subscribes to the view model's event stream on the main thread and passes each
 * event to render. render applies every flag set on the event to the views, the adapter or
 * navigation, then reports the event back through vm.eventHandled. User actions (refresh, category
 * choice, card clicks, sort and clip-more taps) go straight to view-model methods and come back as
 * later events. The view binding is only valid between onCreateView and onDestroyView.
 */
package com.caltano.fd.wallet

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.shared.analytics.trackOfferClicked
import lh.Offer
import app.shared.offers.android.navigation.MessageStyle
import app.shared.offers.android.ui.list.StickyHeaderItemDecoration
import app.shared.offers.android.ui.list.databinding.OffersSortByItemBinding
import rx.addTo
import app.shared.showInfoDialog
import app.shared.userId
import app.shared.util.android.dip
import app.shared.util.android.formatDateTime
import app.shared.util.android.gone
import app.shared.util.android.onThrottledClick
import app.shared.util.android.storeId
import app.shared.util.android.visible
import app.shared.util.logError
import app.tracking.analytics.events.OfferEvents

import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pq.prestoq.databinding.FragmentClaimedOffersBinding
import com.pq.prestoq.databinding.ItemClaimedOffersEmptyBinding
import com.pq.prestoq.databinding.ItemClaimedOffersFooterBinding
import com.pq.prestoq.databinding.ItemClaimedOffersHeaderBinding
import com.caltano.fd.views.TextItemHorizontalSelectorView
import com.caltano.fd.views.configureOffersList
import com.caltano.feature.offers.android.ui.OfferView
import com.caltano.framework.app.android.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.text.NumberFormat
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Locale

import kotlin.math.roundToInt

/**
 * Receives card and CTA callbacks from each OfferView and category picks from the horizontal
 * selector, and forwards both to the view model.
 */
class ClaimedOffersFragment :
    BaseFragment(),
    OfferView.OfferInteractionListener,
    TextItemHorizontalSelectorView.OnCategorySelectedListener {

    private var _binding: FragmentClaimedOffersBinding? = null
    /**
     * Created once per fragment instance and reattached in each onCreateView, so the loaded offers
     * survive a view being destroyed and recreated.
     */
    private var adapter = OffersAdapter()
    /**
     * Holds the most recently shown dialog so that a new error or info dialog can dismiss the
     * previous one first.
     */
    private var errorDialog: AlertDialog? = null
    lateinit var screenName: String
    /**
     * Set only from a categoryChanged event and stays null until the view model reports a
     * category.
     */
    private var selectedCategoryId: String? = null
    var horizontalSpacing: Int = 0
    var verticalSpacing: Int = 0
    private val disposables = CompositeDisposable()
    val vm: ClaimedOffersViewModel by viewModel()
    /**
     * Parsed on first access from the fragment's arguments. The NONE mode assumes it is only read
     * on the main thread.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        ClaimedOffersFragmentArgs.fromBundle(requireArguments())
    }

    /**
     * Falls back to the screenName navigation argument, which may itself be null.
     */
    private val selectedCategoryIdOrDefault: String?
        get() = selectedCategoryId ?: defaultScreenName

    /**
     * Dismiss the showing error dialog (if it is currently showing)
     */
    fun dismissErrorDialog() {
        // The null check and cast come before isShowing, so nothing happens if no dialog has been
        // stored yet.
        if (errorDialog != null && (errorDialog as AlertDialog).isShowing) {
            errorDialog?.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assigned here so that it is ready before onStart and any click callback reads it.
        screenName = getString(R.string.claimed_offers_fragment_screen_name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = FragmentClaimedOffersBinding.inflate(inflater, container, false)
        horizontalSpacing = viewBinding.root.context.resources.getDimensionPixelSize(

            R.dimen.fd_offer_card_horizontal_spacing)
        verticalSpacing = viewBinding.root.context.resources.getDimensionPixelSize(

            R.dimen.fd_offer_card_vertical_spacing)
        viewBinding.claimedOffersRecyclerView.adapter = adapter
        // The adapter also acts as the StickyHeaderInterface, so the decoration asks it which rows
        // are headers and which layout to draw.
        viewBinding.claimedOffersRecyclerView.addItemDecoration(
            StickyHeaderItemDecoration(viewBinding.claimedOffersRecyclerView, adapter)
        )
        configureOffersList(viewBinding.claimedOffersRecyclerView)
        viewBinding.claimedOffersCategorySelector.setOnCategorySelectedListener(this)
        // Throttled so that repeated taps do not send repeated category refresh requests.
        viewBinding.claimedOffersRefreshCategoriesText.onThrottledClick {
            vm.userRequestedRefreshCategories(getString(R.string.swiftly_ads_site_id))
        }
        viewBinding.claimedOffersSwipeRefresh.setOnRefreshListener { vm.userRequestedRefresh() }
        // Stored only after every listener is wired, and read back through the binding getter.
        _binding = viewBinding
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached before the binding is dropped.
        binding.claimedOffersRecyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Events are observed on the main thread because render touches views. The subscription
        // goes into disposables so that onStop can end it.
        vm.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.render(it) }
            .addTo(disposables)
        // Started after subscribing so that no early event is missed. It passes the ads site id,
        // store and user ids, an optional site id and the current or default category.
        vm.start(
            getString(R.string.swiftly_ads_site_id),
            storeId(requireContext()),
            userId(requireContext()),
            siteId,
            selectedCategoryIdOrDefault
        )
    }

    override fun onStop() {
        // The subscription is cleared before the view model stops, so no event is rendered while
        // the view model is stopping.
        disposables.clear()
        vm.stop()
        super.onStop()
    }

    val defaultScreenName: String?
        get() = args.screenName

    val siteId: String?
        get() = if (args.siteId.isBlank()) null else args.siteId

    val binding: FragmentClaimedOffersBinding
        get() = _binding ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")

    private fun showNoInternetDialog() = MaterialAlertDialogBuilder(
        requireContext(),
        R.style.Swiftly_FDDialog_Light
    )
        .setTitle(R.string.swiftly_framework_no_internet_title)
        .setMessage(R.string.swiftly_framework_no_internet)
        .setPositiveButton(R.string.swiftly_framework_button_ok) { dialog, which ->
            vm.userRequestedDismissError()
        }
        .setCancelable(true)
        .create().also {
            // Any earlier dialog is dismissed before the new one replaces it, so only one tracked
            // dialog is visible at a time.
            dismissErrorDialog()
            errorDialog = it
            it.show()
        }

    private fun showErrorMessage(message: String) {
        navigate(ClaimedOffersFragmentDirections.actionToMessage(message, MessageStyle.error()))
    }

    private fun showGenericErrorDialog() = MaterialAlertDialogBuilder(
        requireContext(),
        R.style.Swiftly_FDDialog_Light
    )
        .setTitle(R.string.generic_error_title)
        .setMessage(R.string.pull_to_refresh_message)
        .setPositiveButton(R.string.swiftly_framework_button_ok) { dialog, which ->
            vm.userRequestedDismissError()
        }
        .setCancelable(true)
        .create().also {
            dismissErrorDialog()
            errorDialog = it
            it.show()
        }

    override fun onCardClick(position: Int, offerId: String, offer: Offer?) {
        // log analytics for the clicked offer
        OfferEvents.trackOfferClicked(
            screenName,
            selectedCategoryIdOrDefault ?: "*",
            offerId
        )
        vm.userClickedOffer(offerId)
    }

    override fun onCtaClick(position: Int, offerId: String, offer: Offer?) {
        // The position and screen name are passed along with the id, so the view model can
        // attribute the action.
        vm.userClickedOfferAction(offerId, position, screenName)
    }

    /**
     * Every flag is checked on its own and in this fixed order, so one event can both update the
     * list and navigate. Fields tied to a set flag are required, and checkNotNull throws if the
     * view model leaves them out.
     */
    fun render(event: ClaimedOffersModel.Event) {
        if (event.showError) {
            showErrorMessage(checkNotNull(event.errorMessage))
        }
        if (event.openOfferDetails) {
            navigate(ClaimedOffersFragmentDirections.actionToOfferDetails(checkNotNull(event.offerDetailsId)))
        }
        if (event.categoryChanged) {
            selectedCategoryId = checkNotNull(event.categoryId)
        }
        if (event.refreshEnabledChanged) {
            binding.claimedOffersSwipeRefresh.setRefreshEnabled(checkNotNull(event.refreshEnabled))
        }
        if (event.refreshFinished) {
            binding.claimedOffersSwipeRefresh.setRefreshing(false)
        }
        if (event.offersChanged) {
            adapter.setOffers(checkNotNull(event.offers))
        }
        if (event.noInternet) {
            showNoInternetDialog()
        }
        if (event.genericError) {
            showGenericErrorDialog()
        }
        if (event.infoDialogRequested) {
            dismissErrorDialog()
            errorDialog = showInfoDialog(requireContext(), screenName) {}
        }
        if (event.footerTimeChanged) {
            adapter.setFooterTime(checkNotNull(event.footerTime))
        }
        // This runs after offersChanged, so an event carrying both flags ends with an empty list.
        // Either call marks the adapter as loaded.
        if (event.offersCleared) {
            adapter.setOffers(emptyList())
        }
        if (event.navigateToAllOffers) {
            navigate(ClaimedOffersFragmentDirections.actionToAllOffers())
        }
        if (event.displaySecondChild) {
            // Switches the flipper to its second child. displayFirstChild is checked afterwards,
            // so it wins if both flags are set.
            binding.claimedOffersViewFlipper.displayedChild = 1
        }
        if (event.displayFirstChild) {
            binding.claimedOffersViewFlipper.displayedChild = 0
        }
        if (event.categoriesChanged) {
            checkNotNull(event.categories)
                .let {
                    // Each category becomes a selector item keyed by its id, and the view model's
                    // selected value is passed through unchanged.
                    binding.claimedOffersCategorySelector.setItems(
                        it.items.map { category ->
                            TextItemHorizontalSelectorView.TextItem(category.id, category.name)
                        },
                        it.selected
                    )
                }
        }
        if (event.savingsChanged) {
            try {
                // The value is read as cents. For example, 1250 becomes 12.5 and is formatted as
                // $12.50 in US currency. A NumberFormatException is logged and the previous text
                // is kept.
                val clippedSaving = checkNotNull(event.clippedSavings)
                    .toInt().run {
                        NumberFormat.getCurrencyInstance(Locale.US).format(this / 100.0f)
                    }
                binding.claimedOffersSavingsHeader.savingsAmountText.text = clippedSaving
            } catch (numberFormatException: NumberFormatException) {
                logError(numberFormatException, "Updating Clipped Savings in clipped coupon screen")
            }
        }
        // Acknowledges the event once all of its flags have been applied.
        vm.eventHandled(event)
    }

    override fun onCategorySelected(textItem: TextItemHorizontalSelectorView.TextItem) {
        vm.userSelectedCategory(textItem.id, textItem.name)
    }

    /**
     * Row layout once loaded: with N offers, row 0 is the count header, row 1 is the sort-by row,
     * rows 2 to N+1 are offers and row N+2 is the footer. With no offers there are two rows, the
     * empty state and then the footer.
     */
    private inner class OffersAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderItemDecoration.StickyHeaderInterface {
        private val offers = ArrayList<Offer>()
        /**
         * The view types are consecutive offsets from one base, so the five row kinds have
         * distinct ids.
         */
        private val offerTypeHeader = FIXED_VIEWS_BASE
        private val offerTypeSortBy = FIXED_VIEWS_BASE + 4
        private val offerTypeNoOffers = FIXED_VIEWS_BASE + 2
        private val offerTypeFooter = FIXED_VIEWS_BASE + 3
        private val offerTypeOffer = FIXED_VIEWS_BASE + 1

        private var showNoOffers = false
        private var footerTime: OffsetDateTime? = null
        /**
         * Stays false until setOffers runs, and until then getItemCount returns 0.
         */
        private var hasLoaded = false

        init {
            // Stable ids require getItemId to return the same id for a row across data changes.
            setHasStableIds(true)
        }

        private val noPosition = -1
        /**
         * Each of these falls back to -1 when its row is absent, so a -1 never matches a real
         * position in the span lookup.
         */
        private val firstOfferIndex
            get() = if (hasOffers()) positionOf(offerTypeOffer) else noPosition
        private val noOffersIndex
            get() = if (showNoOffers) positionOf(offerTypeNoOffers) else noPosition
        private val footerIndex
            get() = if (hasFooter()) positionOf(offerTypeFooter) else noPosition
        private val headerIndex
            get() = positionOf(offerTypeHeader)
        private val sortByIndex
            get() = positionOf(offerTypeSortBy)

        private fun hasFooter() = hasOffers() && !showNoOffers

        private fun hasOffers() = offers.isNotEmpty()

        /**
         * Spaces offer cards so that the outer margins and the gap between the two columns come
         * out equal, and the outer rows get full vertical spacing.
         */
        inner class OffersItemDecoration(
            private val topSpacing: Int,
            private val bottomSpacing: Int,
            private val adapter: OffersAdapter,
            private val fragment: ClaimedOffersFragment,
            private val itemWidth: Int
        ) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (!adapter.isOfferAt(position)) {
                    return // Only need to add padding to offer views
                }
                // first is 2 whenever offers exist, and last follows from the list size.
                val first = if (adapter.hasOffers()) fragment.adapter.firstOfferIndex else -1
                val last = if (adapter.hasOffers()) first + adapter.offers.size - 1 else -1
                val itemWidth = if (adapter.hasOffers()) this.itemWidth else 0

                // This stops early when there are no offers or the configured card width is zero
                // or less.
                if (first < 0 || last < 0 || itemWidth <= 0) {
                    return // Abort when any of these values are invalid
                }

                // lastRowIsOdd is true when the offer count is odd, so the last row holds one
                // card. itemIsOdd is true for the left column.
                val lastRowIsOdd = (last - first) % 2 == 0
                val itemIsOdd = (position - first) % 2 == 0
                // The leftover width is split into three equal gaps. For example, 1080 px wide
                // with 480 px cards gives 40, so the left card gets 40 left and 20 right, and the
                // right card gets 20 left and 40 right.
                val horizontalSpacing = ((parent.width - itemWidth * 2) / 3.0f).roundToInt()
                val isFirst = position == first || position == first + 1
                // With 4 offers, first is 2 and last is 5, so rows 4 and 5 are last. With 5
                // offers, only row 6 is last.
                val isLast = position == last || !lastRowIsOdd && (position == last - 1)

                // Inner rows get half spacing on each side, so adjacent rows add up to a full gap
                // while the first and last rows get a full outer gap.
                outRect.top = if (isFirst) topSpacing else topSpacing / 2
                outRect.bottom = if (isLast) bottomSpacing else bottomSpacing / 2
                outRect.left = if (itemIsOdd) horizontalSpacing else horizontalSpacing / 2
                outRect.right = if (itemIsOdd) horizontalSpacing / 2 else horizontalSpacing
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            val layoutManager = recyclerView.layoutManager

            // Displays two items per row by default
            (layoutManager as? GridLayoutManager)?.let {
                // Offers take one span each, giving two per row.
                it.spanCount = 2
                it.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) = when (position) {
                        // These rows take the full width. With no offers, rows 0 and 1 still match
                        // headerIndex and sortByIndex, so the empty state and the footer both span
                        // two columns.
                        headerIndex, sortByIndex, noOffersIndex, footerIndex -> 2
                        else -> 1
                    }
                })
            }

            // Adds an ItemDecoration to handle spacing between elements
            val itemWidth = recyclerView.context.resources.getDimensionPixelSize(

                R.dimen.swiftly_offers_offer_width
            )
            // The decoration is added only when the layout is a two-span grid, since its math
            // assumes two columns. It uses 16 dp above and below the cards.
            val itemSpacing = recyclerView.context.dip(16)
            (recyclerView.layoutManager as? GridLayoutManager)
                ?.takeIf { it.spanCount == 2 }
                ?.let { recyclerView.addItemDecoration(OffersItemDecoration(itemSpacing, itemSpacing, this, this@ClaimedOffersFragment, itemWidth)) }
        }

        override fun getItemCount(): Int {
            // Nothing is shown before the first load
            var childCount = 0
            // Three fixed rows are added around the offers: header, sort-by and footer. With no
            // offers there are two: the empty state and the footer.
            if (hasLoaded && offers.size > 0) {
                childCount = offers.size + 3
            } else if (hasLoaded && offers.size == 0) {
                childCount = offers.size + 2
            }
            return childCount
        }

        override fun getItemId(position: Int): Long {
            // Fixed rows get constant ids. An offer's id is derived from its own id's hash plus
            // the offer view type, shifted left by 6, so it follows the offer rather than its
            // position.
            return when {
                position == 0 && offers.size > 0 -> 35648L
                position == 1 && offers.size > 0 -> 35665L
                position == 0 && offers.size == 0 -> 35658L
                position == getItemCount() - 1 -> 35663L
                else -> (offerTypeOffer.toLong() + offers[position - 2].id.hashCode()) shl 6
            }
        }

        override fun getItemViewType(position: Int): Int {
            return when {
                // The checks run in order. The last position is the footer in both layouts, and
                // with no offers position 1 is that footer.
                position == 0 && offers.size > 0 -> offerTypeHeader
                position == 1 && offers.size > 0 -> offerTypeSortBy
                position == 0 && offers.size == 0 -> offerTypeNoOffers
                position == getItemCount() - 1 -> offerTypeFooter
                else -> offerTypeOffer
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                offerTypeHeader -> ProgressViewHolder(ItemClaimedOffersHeaderBinding.inflate(inflater, parent, false))
                offerTypeSortBy -> SortByViewHolder(OffersSortByItemBinding.inflate(inflater, parent, false))
                offerTypeNoOffers -> NoOffersViewHolder(ItemClaimedOffersEmptyBinding.inflate(inflater, parent, false))
                offerTypeFooter -> FooterViewHolder(ItemClaimedOffersFooterBinding.inflate(inflater, parent, false))
                offerTypeOffer -> OfferViewHolder(OfferView(parent.context))
                else -> throw IllegalArgumentException()
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Offers are indexed from position 2 to skip the header and sort-by rows. The footer
            // receives the offer count, not its position.
            when (holder) {
                is OfferViewHolder -> holder.bind(offers[position - 2], position % 2 == 1)
                is ProgressViewHolder -> holder.bind(offers.size)
                is NoOffersViewHolder -> holder.bind()
                is FooterViewHolder -> holder.bind(offers.size, footerTime)
                is SortByViewHolder -> holder.bind()
                else -> throw IllegalArgumentException()
            }
        }

        override fun isHeader(position: Int): Boolean {
            // Only the sort-by row counts as a header, and the sticky decoration pins it.
            return getItemViewType(position) == offerTypeSortBy
        }

        override fun getHeaderPositionForItem(position: Int): Int {
            // Scans upward from the given row to the nearest sort-by row. With no offers there is
            // none, so it returns NO_POSITION.
            for (i in position downTo 0) {
                if (isHeader(i)) {
                    return i
                }
            }
            return RecyclerView.NO_POSITION
        }

        override fun bindHeaderData(header: View, headerPosition: Int) {
            if (headerPosition == RecyclerView.NO_POSITION) {
                // Collapses the pinned header when no row qualifies.
                header.layoutParams.height = 0
            }
        }

        override fun onHeaderClicked(view: View) {
            vm.userRequestedSortBy()
        }

        override fun getHeaderLayout(position: Int): Int {
            return R.layout.swiftly_offers_products_bridge_item_offers_sort_by
        }

        /**
         * Replaces the whole list and marks the adapter as loaded, then redraws every row, since
         * the count and row kinds may change.
         */
        fun setOffers(allOffers: List<Offer>) {
            offers.clear()
            offers.addAll(allOffers)
            hasLoaded = true
            notifyDataSetChanged()
        }

        fun setFooterTime(time: OffsetDateTime) {
            footerTime = time
            // Only the last row is redrawn, which is the footer once the list is loaded.
            notifyItemChanged(getItemCount() - 1)
        }

        private fun isOfferAt(position: Int) = getItemViewType(position) == offerTypeOffer

        /**
         * With showNoOffers false and N offers, header is 0, the empty state resolves to 0, the
         * first offer to 2 and the footer to 2+N, which matches getItemCount minus 1.
         */
        private fun positionOf(viewType: Int): Int =
            when (viewType) {
                offerTypeHeader -> 0
                offerTypeSortBy -> 1
                offerTypeNoOffers -> if (showNoOffers) positionOf(offerTypeHeader) + 1 else positionOf(offerTypeHeader)
                offerTypeFooter -> if (hasFooter()) positionOf(offerTypeOffer) + (if (hasOffers()) offers.size else 1) else positionOf(offerTypeOffer) + (if (showNoOffers) offers.size - 1 else 0)
                offerTypeOffer -> if (hasOffers()) positionOf(offerTypeNoOffers) + 2 else positionOf(offerTypeNoOffers)
                else -> throw IllegalArgumentException("unknown view type: $viewType")
            }
    }

    private inner class OfferViewHolder(offerView: OfferView) : RecyclerView.ViewHolder(offerView) {
        fun bind(offer: Offer, isAlternate: Boolean) {
            (itemView as OfferView).let {
                // Every bind sets the fragment as the listener, so clicks reach onCardClick and
                // onCtaClick.
                it.bindOffer(offer, mode = 3, state = 3)
                it.interactionListener = this@ClaimedOffersFragment
            }
        }
    }

    private class ProgressViewHolder(val binding: ItemClaimedOffersHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(count: Int) {
            // The plural form is chosen from the count, which also fills the text.
            binding.couponsCountText.text = itemView.resources.getQuantityString(

                R.plurals.coupons_count, count, count
            )
        }
    }

    inner class SortByViewHolder(private val binding: OffersSortByItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The throttled click listener is set again on every bind, and it asks the view model
            // for the sort options.
            binding.itemSortBy.onThrottledClick {
                vm.userRequestedSortBy()
            }
        }
    }

    inner class NoOffersViewHolder(private val binding: ItemClaimedOffersEmptyBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Read from resources once, when the holder is created.
         */
        val siteId: String = itemView.context.getString(R.string.swiftly_ads_site_id)

        fun bind() {
            binding.noOffersClipCouponsButton.onThrottledClick {
                vm.userRequestedClipMore(siteId)
            }
        }
    }

    inner class FooterViewHolder(private val binding: ItemClaimedOffersFooterBinding) : RecyclerView.ViewHolder(binding.root) {
        val siteId: String = itemView.context.getString(R.string.swiftly_ads_site_id)

        fun bind(position: Int, time: OffsetDateTime?) {
            // Receives the offer count, and the clip-more section is hidden when the list is
            // empty.
            if (position == 0) {
                binding.footerClipMoreSection.gone()
            } else {
                binding.footerClipMoreSection.visible()
            }
            // The time is shown in the device's zone. A null time leaves the previous text in
            // place.
            time?.atZoneSameInstant(ZoneId.systemDefault())?.run {
                binding.footerUpdatedText.text = formatDateTime(
                    itemView.context,
                    this
                )
            }
            binding.footerClipMoreSection.onThrottledClick {
                vm.userRequestedClipMore(siteId)
            }
        }
    }

    companion object {
        /**
         * The base value for the adapter's view-type constants, which are offsets from it.
         */
        private const val FIXED_VIEWS_BASE = 8912
    }
}
