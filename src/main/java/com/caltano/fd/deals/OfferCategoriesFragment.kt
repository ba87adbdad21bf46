/*
 * Shows one category's offers as a grid of coupon cards, with an optional header ad row, an
 * optional footer ad row, and a single no-results row used when there are no ads and isEmptyState
 * holds. The presenter drives the screen through events: handleEvent turns each flag into adapter
 * updates, refresh-indicator changes, dialogs or analytics. Clicks and add actions from cards and
 * ad views come back through the fragment to the presenter. The presenter is injected in onAttach,
 * and the impression delegate is created in onResume, so ad rows need onResume to have run. The
 * view binding only exists between onCreateView and onDestroyView.
 */
package com.caltano.fd.deals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.descendants
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.familydollar.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pq.prestoq.databinding.ItemFdCategoryNoResultsBinding
import com.pq.prestoq.databinding.ItemOfferCardBinding
import com.pq.prestoq.databinding.OfferCategoriesBinding
import com.caltano.fd.coupon.CouponView
import com.caltano.fd.views.BaseMvpFragment
import com.caltano.fd.views.applyOfferCardSpacing
import com.caltano.fd.views.setUpOfferGrid
import com.caltano.framework.SwiftlyApp
import com.caltano.framework.ads.android.CompositeAdView as AdCollectionView
import com.caltano.framework.ads.android.OfferView as OfferAdView
import com.caltano.framework.ads.android.toAdView
import com.caltano.framework.data.model.ResolvableAdWrapper as AdWrapper
import common.core.analytics.offerSearched
import common.core.analytics.viewedCategories
import common.core.analytics.viewsCoupon
import common.core.impressions.ImpressionLoggingDelegate
import common.core.rememberedZipCode
import common.core.showGenericAlert
import common.core.user.prefs.userId
import common.tracking.client.events.OfferAnalytics
import java.time.ZoneId
import kotlin.LazyThreadSafetyMode.NONE

/**
 * Implements CouponClickListener so that coupon cards and offer views inside ads can all send
 * clicks and add actions through the same two methods.
 */
class OfferCategoriesFragment : BaseMvpFragment<AllOffersContract.Event, AllOffersContract.Presenter>(),
    CouponView.CouponClickListener {
    /**
     * Set by the injector in onAttach; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AllOffersContract.Presenter

    /**
     * Parsed once, on first access, without a lock (mode NONE), so it should only be read on the
     * main thread; requireArguments throws if the fragment has no arguments.
     */
    private val argumentsLazy: OfferCategoriesArgs by lazy(mode = NONE) {
        OfferCategoriesArgs.fromBundle(requireArguments())
    }

    /**
     * Tracks at most one dialog; each new dialog dismisses the tracked one before replacing it.
     */
    private var alertDialog: AlertDialog? = null

    // pending state management
    private var selectedCategory: String? = null

    /**
     * Feeds the no-results caption; an empty string is used until a category event supplies a
     * name.
     */
    private var categoryName: String? = null

    /**
     * Becomes true after openOffer, so pendingOfferId then returns null and later loads don't
     * reopen the offer named in the arguments.
     */
    private var offerOpened: Boolean = false

    /**
     * Last sort order applied; changeSortOrder compares against it so that repeats log no
     * analytics.
     */
    private var sortOrder: String? = null

    // Binding
    private var _binding: OfferCategoriesBinding? = null
    /**
     * Shared screen name for analytics, the impression delegate and the generic alert.
     */
    private val analyticsScreen = "Deals_Category"

    /**
     * The adapter belongs to the fragment, not the view, so the same instance and its list survive
     * onDestroyView and are reattached in the next onCreateView.
     */
    private val adapter = OfferAdapter()

    // Recyclerview fields
    private var horizontalSpacing: Int = 0
    /**
     * Read from dimensions in onCreateView and used by CouponViewHolder on every bind, so cards
     * can only be bound after onCreateView.
     */
    private var verticalSpacing: Int = 0

    override fun onAttach(context: Context) {
        // If no injector is registered for this class, injectorFor returns null, nothing is
        // injected and presenter stays uninitialized.
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp)
            .injectorRegistry()
            .injectorFor(OfferCategoriesFragment::class)
            ?.invoke(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = OfferCategoriesBinding.inflate(inflater, container, false)
        horizontalSpacing = binding.root.context.resources.getDimensionPixelSize(R.dimen.fd_offer_card_horizontal_spacing)
        verticalSpacing = binding.root.context.resources.getDimensionPixelSize(R.dimen.fd_offer_card_vertical_spacing)
        with(binding.offerCategoriesOfferRecyclerView) {
            adapter = this@OfferCategoriesFragment.adapter
            setUpOfferGrid(this)
        }
        // The ads site id is resolved here once and kept by the listener for every
        // pull-to-refresh.
        binding.offerCategoriesSwipeRefreshLayout.setOnRefreshListener(
            RefreshListener(getString(R.string.swiftly_ads_site_id), this)
        )

        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so that any later binding access fails fast instead of touching a
        // destroyed view.
        _binding = null
        super.onDestroyView()
    }

    /**
     * One event can carry several flags, and they are handled in this fixed order; for example, an
     * event with both viewModels and adModel fills the list before the ad rows are notified.
     */
    override fun handleEvent(event: AllOffersContract.Event) {
        if (event.hasOpenOffer()) {
            // checkNotNull throws IllegalStateException when the flag is set but the id is null.
            openOffer(checkNotNull(event.openOfferId()))
        }
        if (event.hasImpression()) {
            // Category analytics fire only on a change: impressions "a", "a", "b" log twice, but
            // the delegate is updated all three times; this relies on onResume having created the
            // delegate.
            event.impressionId()?.let { impression ->
                if (impression != selectedCategory) {
                    OfferAnalytics.viewedCategories(impression)
                }
                selectedCategory = impression
                impressionLoggingDelegate.updateCategory(impression)
            }
        }
        if (event.hasCategory()) {
            // A null name leaves the previous categoryName in place.
            event.categoryName()?.let { name -> categoryName = name }
        }
        if (event.hasRefreshing()) {
            binding.offerCategoriesSwipeRefreshLayout.refreshWithEvent(checkNotNull(event.refreshing()))
        }
        if (event.hasEndRefresh()) {
            // Ends the spinner without reloading anything.
            binding.offerCategoriesSwipeRefreshLayout.isRefreshing = false
        }
        if (event.hasLoading()) {
            adapter.updateLoading(event.loading())
        }
        if (event.hasAddViewModel()) {
            adapter.addViewModel(checkNotNull(event.viewModel()))
        }
        if (event.hasViewModels()) {
            adapter.setViewModels(checkNotNull(event.viewModels()))
        }
        if (event.hasNoInternet()) {
            showNoInternetDialog()
        }
        if (event.hasError()) {
            showErrorDialog()
        }
        // The generic alert replaces, and first dismisses, whatever dialog was tracked.
        if (event.hasDialog()) {
            dismissDialog()
            alertDialog = requireContext().showGenericAlert(analyticsScreen) { }
        }
        if (event.hasOfferState()) {
            // The offer state arrives as a pair of offer id and integer state.
            val (offerId, state) = checkNotNull(event.offerState())
            adapter.updateOfferState(offerId, state)
        }
        if (event.hasSortOrder()) {
            changeSortOrder(checkNotNull(event.sortOrder()))
        }
        if (event.hasAdModel()) {
            adapter.setAdModel(checkNotNull(event.adModel()))
        }
        if (event.hasClearAdModel()) {
            // Passing null makes setAdModel remove any header and footer rows.
            adapter.setAdModel(null)
        }
    }

    // impression logging
    lateinit var impressionLoggingDelegate: ImpressionLoggingDelegate

    fun openOffer(offerId: String) {
        // The flag is set after navigating, so the arguments' offer id is only acted on once.
        navigate(OfferCategoriesFragmentDirections.actionOffercategorieFragmentToOfferDetailFragment(offerId))
        offerOpened = true
    }

    private inner class HeaderAdViewHolder(headerAdViewGroup: ViewGroup) : AdViewHolder(headerAdViewGroup)
    private inner class FooterAdViewHolder(footerAdViewGroup: ViewGroup) : AdViewHolder(footerAdViewGroup)
    /**
     * Header and footer holders share this base; onBindViewHolder tells them apart by subclass to
     * choose headerAd or footerAd.
     */
    private open inner class AdViewHolder(viewContainer: ViewGroup) : RecyclerView.ViewHolder(viewContainer)
    /**
     * Not inner, since it only needs the category name passed in at bind time.
     */
    private class NoResultsViewHolder(private val binding: ItemFdCategoryNoResultsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindCategoryName(categoryName: String) {
            binding.categoryNoResultImageCaption.text =
                itemView.resources.getString(R.string.categories_no_results_query_caption, categoryName)
        }
    }
    /**
     * Inner so it can read the fragment's width and spacing and register the fragment as click
     * listener.
     */
    private inner class CouponViewHolder(private val binding: ItemOfferCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(couponModel: CouponModel, isEven: Boolean) {
            binding.couponView.bind(couponModel)
            binding.couponView.setOnCouponClickListener(this@OfferCategoriesFragment)
            with(binding.root) {
                // The cast throws ClassCastException unless the card's layout params are Flexbox
                // ones.
                val params = layoutParams as FlexboxLayoutManager.LayoutParams
                applyOfferCardSpacing(params, getRecyclerWidth(), isEven, getHorizontalSpacing(), getVerticalSpacing())
                // Reassigning layoutParams makes the view request a new layout, so the changed
                // spacing takes effect.
                layoutParams = params
            }
        }
    }

    /**
     * Rows are the optional header ad at 0, then the cards, then the optional footer ad last; when
     * a header exists every card position is its list index plus 1.
     */
    private inner class OfferAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val viewModels = mutableListOf<CouponModel>()
        private var adModel: AllOffersContract.AdModel? = null
        private var loading: Boolean = false

        init {
            // Stable ids let RecyclerView keep and animate views across notifyDataSetChanged,
            // which depends on getItemId giving each row its own id.
            setHasStableIds(true)
        }

        private fun hasHeaderAd(): Boolean {
            return adModel?.headerAd != null
        }

        private fun hasFooterAd(): Boolean {
            return adModel?.footerAd != null
        }

        /**
         * True only when the loading flag is set and no cards are held; getItemCount uses it to
         * show a single no-results row.
         */
        private fun isEmptyState(): Boolean {
            return loading && viewModels.isEmpty()
        }

        fun addViewModel(viewModel: CouponModel) {
            // With a header and 3 cards, the new card goes to position 4; adding a card always
            // clears the loading flag.
            val position = viewModels.size + if (hasHeaderAd()) 1 else 0
            loading = false
            viewModels.add(viewModel)
            notifyItemInserted(position)
        }

        fun updateLoading(isLoading: Boolean) {
            val offset = if (hasHeaderAd()) 1 else 0
            // The old count is captured before clearing so the removed range can be computed. With
            // a header, 5 cards and a footer, count is 7, and positions 1 through 5 are removed.
            val count = itemCount
            val footerOffset = if (hasFooterAd()) 1 else 0
            viewModels.clear()

            loading = isLoading

            val itemCount = count - footerOffset - offset
            if (itemCount > 0) {
                notifyItemRangeRemoved(offset, itemCount)
            } else {
                // When no card rows existed, the row at the first body position is refreshed
                // instead, which is where the no-results row sits.
                notifyItemChanged(offset)
            }
        }

        fun setViewModels(allViewModels: List<CouponModel>) {
            viewModels.clear()
            // An empty list keeps the current loading flag, so an empty result during loading with
            // no ads shows the no-results row.
            if (allViewModels.isNotEmpty()) {
                viewModels.addAll(allViewModels)
                loading = false
            }
            notifyDataSetChanged()
        }

        fun setAdModel(newAdModel: AllOffersContract.AdModel?) {
            // Presence before and after the swap decides between insert, remove and change
            // notifications for each ad row.
            val wasHeaderAd = hasHeaderAd()
            val wasFooterAd = hasFooterAd()
            adModel = newAdModel
            val hasHeaderAd = hasHeaderAd()
            val hasFooterAd = hasFooterAd()
            val removeHeader = !hasHeaderAd && wasHeaderAd != hasHeaderAd
            val insertFooter = hasFooterAd && wasFooterAd != hasFooterAd
            val removeFooter = !hasFooterAd && wasFooterAd != hasFooterAd
            // A header appearing inserts position 0, one disappearing removes 0, and one that
            // stays is rebound at 0 with its new content.
            if (hasHeaderAd && wasHeaderAd != hasHeaderAd) {
                notifyItemInserted(0)
            } else if (removeHeader) {
                notifyItemRemoved(0)
            } else if (hasHeaderAd && wasHeaderAd == hasHeaderAd) {
                notifyItemChanged(0)
            }

            // Footer positions are taken from itemCount after the new model is applied; a removed
            // footer stood at the new itemCount.
            if (insertFooter) {
                // With 4 cards and no header, a new footer makes itemCount 5, so the insert is at
                // 4.
                notifyItemInserted(itemCount - 1)
            } else if (removeFooter) {
                notifyItemRemoved(itemCount)
            } else if (hasFooterAd && wasFooterAd == hasFooterAd) {
                notifyItemChanged(itemCount - 1)
            }
        }

        fun updateOfferState(offerId: String, state: Int) {
            val hasHeaderAd = hasHeaderAd()
            if (hasHeaderAd) {
                // Ad rows are rebound first because the offer views inside them show states taken
                // from viewModels.
                notifyItemChanged(0)
            }
            if (hasFooterAd()) {
                notifyItemChanged(itemCount - 1)
            }
            val index = viewModels.indexOfFirst { offerId == it.offerId }
            if (index < 0) {
                // An unknown offer id stops after the ad refresh and leaves the cards unchanged.
                return
            }
            // The model is copied with the new stateType, so the stored list is never mutated in
            // place.
            viewModels[index] = viewModels[index].copy(stateType = state)
            notifyItemChanged(index + if (hasHeaderAd()) 1 else 0)
        }

        override fun getItemCount(): Int {
            // The body is a single row only when there are no ads and isEmptyState holds. Loading
            // with no cards and no ads gives 1; a header with 3 cards gives 4.
            return (if (hasHeaderAd() || hasFooterAd() || !isEmptyState()) viewModels.size else 1) +
                    (if (hasHeaderAd()) 1 else 0) + (if (hasFooterAd()) 1 else 0)
        }

        // The two low bits tell the item kind apart so ids of different kinds never collide.
        override fun getItemId(position: Int): Long {
            // A placementId whose hash is 5 gives header id 20 and footer id 21; a missing
            // placement id falls back to hash 1.
            return when {
                position == 0 && hasHeaderAd() ->
                    ((adModel?.headerAd?.placement?.placementId?.hashCode() ?: 1).toLong() shl 2) + 0L
                position == 0 && !hasHeaderAd() && !hasFooterAd() && isEmptyState() -> 1L
                position == itemCount - 1 && hasFooterAd() ->
                    ((adModel?.footerAd?.placement?.placementId?.hashCode() ?: 1).toLong() shl 2) + 1L
                else -> ((if (hasHeaderAd()) viewModels[position - 1].offerId.hashCode() else viewModels[position].offerId.hashCode()).toLong() shl 2) + 3L
            }
        }

        override fun getItemViewType(position: Int): Int {
            // The conditions and their order match getItemId, so each row's id and view type
            // agree; onCreateViewHolder maps each returned value to its holder.
            return when {
                (position == 0 && hasHeaderAd()) -> 4028
                (position == 0 && !hasHeaderAd() && !hasFooterAd() && isEmptyState()) -> 4031
                (position == itemCount - 1 && hasFooterAd()) -> 4030
                else -> 4029
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is HeaderAdViewHolder -> {
                    // When the fragment is detached, context is null and the bind is skipped,
                    // leaving the container's previous content.
                    context?.let { context ->
                        val wrapper = checkNotNull(adModel?.headerAd)
                        // Maps offer id to state so offers shown inside the ad match the clipped
                        // state of the cards.
                        val adStates = viewModels.associate { couponModel -> couponModel.offerId to couponModel.stateType }
                        holder.itemView.bindAd(context, wrapper, adStates)
                    }
                }
                is FooterAdViewHolder -> {
                    context?.let { context ->
                        val wrapper = checkNotNull(adModel?.footerAd)
                        val adStates = viewModels.associate { couponModel -> couponModel.offerId to couponModel.stateType }
                        holder.itemView.bindAd(context, wrapper, adStates)
                    }
                }
                is CouponViewHolder -> {
                    val offset = if (hasHeaderAd()) 1 else 0
                    // isEven uses the adapter position, so with a header the first card is at
                    // position 1 and is treated as odd.
                    holder.bind(viewModels[position - offset], position % 2 == 0)
                }
                is NoResultsViewHolder -> holder.bindCategoryName(categoryName ?: "")
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * Holders are recycled, so the container is emptied and a fresh ad view is built on each
         * bind; impressionLoggingDelegate must already exist from onResume.
         */
        private fun View.bindAd(context: Context, wrapper: AdWrapper, adStates: Map<String, Int>) {
            val viewContainer = this as ViewGroup
            viewContainer.removeAllViews()
            // The ad view is built with a fixed America/Los_Angeles time zone.
            val adView = wrapper.toAdView(context, ZoneId.of("America/Los_Angeles"), true,
                impressionLoggingDelegate = impressionLoggingDelegate)
            // apply ad states for ad view
            when (adView) {
                is AdCollectionView -> {
                    // A composite ad gets the listener itself, and every nested offer view gets
                    // its own listener and state below.
                    adView.setOfferClickListener(object : OfferAdView.OnOfferClickListener {
                        override fun onOfferStateChanged(offerId: String, action: Int) {
                            this@OfferCategoriesFragment.onAddAction(offerId, action)
                        }

                        override fun onOfferClicked(offerId: String, sponsoredAdData: String?) {
                            this@OfferCategoriesFragment.onCouponClick(offerId, sponsoredAdData)
                        }
                    })
                    // descendants walks all nested views, not just direct children, so offer views
                    // at any depth are found.
                    adView.descendants.iterator().forEach {
                        if (it is OfferAdView) {
                            it.setOnOfferClickListener(object : OfferAdView.OnOfferClickListener {
                                override fun onOfferStateChanged(offerId: String, action: Int) {
                                    this@OfferCategoriesFragment.onAddAction(offerId, action)
                                }

                                override fun onOfferClicked(offerId: String, sponsoredAdData: String?) {
                                    this@OfferCategoriesFragment.onCouponClick(offerId, sponsoredAdData)
                                }
                            })
                            // The state is set only when the view has an offer, that offer has an
                            // id, and the id has an entry in adStates.
                            it.offer?.offerId?.let { adStates[it] }?.also { state -> it.setStateType(state) }
                        }
                    }
                }
                is OfferAdView -> {
                    adView.setOnOfferClickListener(object : OfferAdView.OnOfferClickListener {
                        override fun onOfferStateChanged(offerId: String, action: Int) {
                            this@OfferCategoriesFragment.onAddAction(offerId, action)
                        }

                        override fun onOfferClicked(offerId: String, sponsoredAdData: String?) {
                            this@OfferCategoriesFragment.onCouponClick(offerId, sponsoredAdData)
                        }
                    })
                    // Same state rule as for nested offer views: no offer, id or entry means no
                    // change.
                    adView.offer?.offerId?.let { adStates[it] }?.also { state -> adView.setStateType(state) }
                }
            }
            // The ad view is added last, after its listeners and states are set.
            viewContainer.addView(adView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Ad containers are plain FrameLayouts built in code: full width, and as tall as
                // the ad they hold.
                4028 -> HeaderAdViewHolder(FrameLayout(parent.context) .apply {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                })
                4029 -> CouponViewHolder(ItemOfferCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                4030 -> FooterAdViewHolder(FrameLayout(parent.context).apply {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                })
                4031 -> NoResultsViewHolder(ItemFdCategoryNoResultsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                else -> throw IllegalArgumentException()
            }
        }
    }

    /**
     * Holds the fragment and the site id captured in onCreateView; each pull asks the presenter to
     * reload offers.
     */
    internal class RefreshListener(private val siteId: String, private val fragment: OfferCategoriesFragment) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // Reaches the presenter through the fragment, so it needs injection to have run.
            fragment.requirePresenter().refreshOffers(siteId)
        }
    }

    override fun onResume() {
        // A new delegate is made on every resume, seeded with the selected category or "*" when
        // there is none, before super runs.
        impressionLoggingDelegate = ImpressionLoggingDelegate(analyticsScreen).apply {
            updateCategory(getSelectedCategory() ?: "*")
        }
        super.onResume()
    }

    override fun onCouponClick(offerId: String, sponsoredAdData: String?) {
        // The click is logged with the current category before the presenter handles it.
        OfferAnalytics.viewsCoupon(analyticsScreen, getSelectedCategory(), offerId)
        requirePresenter().onOfferClick(offerId, sponsoredAdData)
    }

    override fun onAddAction(offerId: String, index: Int, sponsoredAdData: String?) {
        // Only the offer id, index and screen name reach the presenter; sponsoredAdData is not
        // passed on.
        requirePresenter().onAddAction(offerId, index, analyticsScreen)
    }

    // presenter
    fun requirePresenter() = presenter

    override fun providePresenter() = presenter

    /**
     * Content loading always goes through fetchOffers.
     */
    override fun loadContent() = fetchOffers()

    fun fetchOffers() {
        // Loads up to 100 offers, with a blank query sent as null and the open-offer id only until
        // an offer has been opened.
        requirePresenter().loadOffers(
            userId = requireContext().userId(),
            zipCode = requireContext().rememberedZipCode(),
            pageSize = 100L,
            query = queryOrNull,
            openOfferId = pendingOfferId,
            siteId = getString(R.string.swiftly_ads_site_id),
            categoryFilter = getSelectedCategory()
        )
    }

    // pending state managements

    fun getSelectedCategory() = selectedCategory ?: args.category

    /**
     * Null once openOffer has run, even if the arguments still name an offer.
     */
    val pendingOfferId: String?
        get() = if (!offerOpened) args.offerId else null

    fun changeSortOrder(sortOrder: String) {
        // A repeated order is ignored. The first change reports null as the previous order,
        // because sortOrder starts null.
        if (sortOrder == this.sortOrder) return
        OfferAnalytics.offerSearched(
            getSelectedCategory() ?: "*",
            sortOrder,
            this.sortOrder
        )
        this.sortOrder = sortOrder
    }

    /**
     * All argument reads go through the lazy parse, so the bundle is parsed at most once.
     */
    private val args get() = argumentsLazy

    /**
     * A blank query, such as "  ", becomes null, so no query filter is sent.
     */
    val queryOrNull: String? get() = if (args.query.isBlank()) null else args.query

    fun dismissDialog() {
        // Only dismisses a dialog that is showing, and keeps the reference, which the next dialog
        // overwrites.
        alertDialog?.run { if (this.isShowing) { dismiss() } }
    }

    private fun showErrorDialog(): AlertDialog {
        // The OK button asks the presenter to retry; the dialog can also be cancelled without
        // retrying.
        return MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
                .setTitle(R.string.generic_error_title)
                .setMessage(R.string.pull_to_refresh_message)
                .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ -> requirePresenter().retry() }
                .setCancelable(true)
                .create()
                .also {
                    // The old dialog is dismissed and the new one tracked before show, so only one
                    // is visible.
                    dismissDialog()
                    alertDialog = it
                }.also { it.show() }
    }

    private fun showNoInternetDialog(): AlertDialog {
        // Same flow as showErrorDialog, but with the no-internet title and message.
        return MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
                .setTitle(R.string.swiftly_framework_no_internet_title)
                .setMessage(R.string.swiftly_framework_no_internet)
                .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ -> requirePresenter().retry() }
                .setCancelable(true)
                .create()
                .also {
                    dismissDialog()
                    alertDialog = it
                }.also { it.show() }
    }

    /**
     * Fails with IllegalStateException outside the view's lifetime rather than returning null.
     */
    val binding: OfferCategoriesBinding
        get() = _binding ?: error("Must access between onCreateView and onDestroyView")

    fun getRecyclerWidth(): Int {
        // Returns 0 until the recycler has been laid out, which the card spacing calculation then
        // receives.
        return binding.offerCategoriesOfferRecyclerView.width
    }

    fun getHorizontalSpacing(): Int {
        return horizontalSpacing
    }

    fun getVerticalSpacing(): Int {
        return verticalSpacing
    }
}
