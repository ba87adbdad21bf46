/*
 * Shows a deals screen as one vertical RecyclerView whose rows come from presenter events: an
 * optional favorited store, store selector, flyer selector, fallback rewards controls, header ad,
 * category previews, an all-coupons row and a footer ad. The presenter is injected in onAttach and
 * reports changes through handleEvent. handleEvent passes each change to an update method of
 * CouponAdapter, which stores the new state, works out old and new row positions with positionOf
 * and sends insert, change or remove notifications. View holders read that adapter state when
 * bound and send clicks, offer state changes and named control taps back to the presenter. The
 * view binding exists only between onCreateView and onDestroyView, while the adapter and its state
 * live as long as the fragment instance.
 */
package com.caltano.fd.deals

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import app.common.ads.AdLoggingDelegate
import analytics.Analytics
import app.common.navigation.model.DealLinkArg
import app.common.toDate
import viewutil.dimension as dp
import app.common.ui.extensions.formatDateRange
import viewutil.hide as gone
import app.common.ui.extensions.initVertList
import app.common.ui.extensions.invisible
import extensions.onClick
import viewutil.show as visible
import app.tracking.adobe.model.AdobeEvent
import coil.transform.RoundedCornersTransformation
import com.familydollar.R
import com.pq.prestoq.data.network.FlippFlyerInfo
import com.pq.prestoq.data.network.toFlyerArray
import com.pq.prestoq.databinding.FallbackAdLayoutBinding
import com.pq.prestoq.databinding.FragmentFdDealsBinding
import com.pq.prestoq.databinding.ItemFdDealsAdSelectorBinding
import com.pq.prestoq.databinding.ItemFdDealsFavoritedStoreBinding
import com.pq.prestoq.databinding.ItemFdDealsPreviewContainerBinding
import com.pq.prestoq.databinding.ItemFdDealsStoreSelectorBinding
import com.pq.prestoq.databinding.ItemFdWalletSmartSpinBinding
import com.pq.prestoq.databinding.ItemFlyerBinding
import com.pq.prestoq.openUrl
import com.caltano.fd.views.BaseMvpFragment
import com.caltano.fd.views.RewardsViewHolder
import com.caltano.framework.SwiftlyApp
import com.caltano.framework.ads.android.CompositeAdView
import com.caltano.framework.ads.android.NamedControlAdView
import com.caltano.framework.ads.android.OfferView
import com.caltano.framework.ads.android.SmallOfferListItemCardView
import com.caltano.framework.ads.android.SmallOfferListItemView
import com.caltano.framework.ads.android.createAdView
import com.caltano.framework.data.model.CategoryPreview
import com.caltano.framework.data.model.ResolvableAdWrapper
import com.caltano.framework.data.model.footerAd
import com.caltano.framework.data.model.headerAd
import com.caltano.framework.image.ImageLoader
import tracking.trackEvent
import java.text.SimpleDateFormat
import java.time.ZoneId

/**
 * Acts as the RewardsViewHolder listener for both rewards sections; onIssuedRewards forwards
 * issued rewards to the presenter together with the current adsEnabled flag.
 */
class FDDealsFragment :
    BaseMvpFragment<AllOffersContract.Event, AllOffersContract.Presenter>(), RewardsViewHolder.Listener {

    /**
     * Set by the injector run in onAttach; every click handler and loadContent read it, and
     * reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AllOffersContract.Presenter
    override fun providePresenter(): AllOffersContract.Presenter = presenter

    /**
     * Month-and-day pattern used by FlyerHolder for flyer validity ranges; SimpleDateFormat built
     * this way uses the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("MMM dd")

    /**
     * Holds the view binding, or null while no view is created.
     */
    private var binding: FragmentFdDealsBinding? = null
    /**
     * Throws outside the view lifecycle, so handleEvent branches and listeners that call it must
     * run while the view exists.
     */
    fun getBinding(): FragmentFdDealsBinding {
        return binding
            ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")
    }

    /**
     * Created once per fragment instance, so its row state survives a destroyed and recreated
     * view; onCreateView attaches it to each new recycler and onDestroyView detaches it.
     */
    private val dealsAdapter = CouponAdapter()

    /**
     * Holds the last value from an ads-enabled event; every named control click and every
     * issued-rewards callback passes it to the presenter.
     */
    private var adsEnabled = false

    /**
     * Delegate which logs ad events for this screen.
     */
    lateinit var adLoggingDelegate: AdLoggingDelegate

    /**
     * View types in display order: 481 favorited store, 483 store selector, 482 ad selector,
     * 487 fallback ad, 486 header ad, 489 category previews, 485 all coupons, 488 footer ad.
     */
    inner class CouponAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Marks a row that is not shown. Adapter positions start at zero, so getItemViewType never
         * matches this value.
         */
        private val noPosition = -1

        /**
         * Controls whether the rewards section in the header ad and fallback rows is visible;
         * reset() leaves this flag unchanged.
         */
        private var rewardsVisible = false

        /** Number of items shown above the ads. */
        private val headerItemCount: Int
            get() {
                // Counts the rows that stay fixed above the ad content; updateSelectedAd uses it
                // as the start of the range it replaces. Example: a favorited store and the ad
                // selector shown, with no store selection and no fallback rewards, give 1 + 0 + 1
                // + 0 = 2.
                return (if (hasFavoritedStore()) 1 else 0) +
                    (if (hasStoreSelection()) 1 else 0) +
                    (if (showAdSelector) 1 else 0) +
                    (if (fallbackRewardsEnabled) 1 else 0)
            }

        /**
         * Sums every optional row plus the previews. Example: 2 header rows, a header ad, 3
         * previews and a footer ad give 2 + 1 + 3 + 1, plus 1 for the bottom row because a header
         * ad is present, for 8 items.
         */
        override fun getItemCount(): Int {
            return headerItemCount +
                (if (hasHeaderAd()) 1 else 0) +
                previewCount +
                (if (hasFooterAd()) 1 else 0) +
                (if (hasBottom()) 1 else 0)
        }

        /** Number of category previews of the selected ad. */
        private val previewCount: Int
            get() {
                // Zero when no ad is selected or the selected ad has no preview list.
                return selectedAd?.ad?.categoryPreviews?.size ?: 0
            }

        /**
         * Returns null when no ad is selected or the selected ad has no header slot; hasHeaderAd,
         * hasBottom and AdHolder binding all depend on it.
         */
        private fun headerAdWrapper(): ResolvableAdWrapper? {
            return selectedAd?.ad?.headerAd()
        }

        private fun footerAdWrapper(): ResolvableAdWrapper? {
            return selectedAd?.ad?.footerAd()
        }

        private fun hasFavoritedStore(): Boolean = favoritedAddress != null

        private fun hasStoreSelection(): Boolean = storeSelection != null

        private fun hasHeaderAd(): Boolean = headerAdWrapper() != null

        private fun hasFooterAd(): Boolean = footerAdWrapper() != null

        private fun hasPreviews(): Boolean = previewCount > 0

        /**
         * The all-coupons row shows whenever fallback rewards are on or the selected ad has a
         * header ad, whether or not a footer ad exists.
         */
        private fun hasBottom(): Boolean = fallbackRewardsEnabled || hasHeaderAd()

        /**
         * Position of the item with the given [viewType], or of the last shown item before it
         * when that item is not shown.
         */
        private fun positionOf(viewType: Int): Int {
            // Places each type relative to the type just above it in display order, recursing up
            // to 481, where an absent row gives -1 so the first shown row lands at 0. Example:
            // favorited store, ad selector, header ad, 3 previews and a footer give 481=0, 483=0,
            // 482=1, 487=1, 486=2, 489=3, 485=3+3=6 and 488=7.
            return when (viewType) {
                481 -> if (hasFavoritedStore()) 0 else noPosition
                482 -> if (showAdSelector) positionOf(483) + 1 else positionOf(483)
                483 -> if (hasStoreSelection()) positionOf(481) + 1 else positionOf(481)
                // Previews fill positionOf(489) through positionOf(489) + previewCount - 1, so the
                // bottom row goes one step past the last preview.
                485 -> if (hasPreviews()) {
                    if (hasBottom()) {
                        positionOf(489) + previewCount
                    } else {
                        positionOf(489) + previewCount - 1
                    }
                } else {
                    // With no previews, positionOf(489) points at the header ad or an earlier row,
                    // so the bottom row sits one step past it.
                    if (hasBottom()) positionOf(489) + 1 else positionOf(489)
                }
                486 -> if (hasHeaderAd()) positionOf(487) + 1 else positionOf(487)
                487 -> if (fallbackRewardsEnabled) positionOf(482) + 1 else positionOf(482)
                488 -> if (hasFooterAd()) positionOf(485) + 1 else positionOf(485)
                489 -> if (hasPreviews()) positionOf(486) + 1 else positionOf(486)
                else -> throw IllegalArgumentException("unknown view type: $viewType")
            }
        }

        /**
         * These getters return a row's real position only while the row is shown and -1 otherwise,
         * so getItemViewType never matches a hidden row; this one locates the footer ad.
         */
        private fun getAdViewPosition(): Int = if (hasFooterAd()) positionOf(488) else noPosition

        private fun getFallbackAdPosition(): Int = if (fallbackRewardsEnabled) positionOf(487) else noPosition

        private fun getFavoritedStorePosition(): Int = if (hasFavoritedStore()) positionOf(481) else noPosition

        private fun getPreviewPosition(): Int = if (hasPreviews()) positionOf(489) else noPosition

        private fun getBottomPosition(): Int = if (hasBottom()) positionOf(485) else noPosition

        private fun getAdSelectorPosition(): Int = if (showAdSelector) positionOf(482) else noPosition

        private fun getStoreSelectorPosition(): Int = if (hasStoreSelection()) positionOf(483) else noPosition

        private fun getAdContainerPosition(): Int = if (hasHeaderAd()) positionOf(486) else noPosition

        /**
         * True for the previewCount consecutive positions that start at the first preview; false
         * when there are no previews.
         */
        private fun isPreviewPosition(position: Int): Boolean {
            val start = getPreviewPosition()
            return start >= 0 && position >= start && position < start + previewCount
        }

        /** Notifies an insert, change or removal depending on the old and new position of an item. */
        private fun notifyChange(oldPosition: Int, newPosition: Int) {
            // No old position means the row is new, and equal positions mean it was rebound. Any
            // other pair is reported as a removal at the old position, including a row whose new
            // position is -1 because it is now hidden.
            if (oldPosition == noPosition) {
                notifyItemInserted(newPosition)
            } else if (oldPosition == newPosition) {
                notifyItemChanged(newPosition)
            } else {
                notifyItemRemoved(oldPosition)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Both ad slots get a bare full-width FrameLayout, which their holders' bind methods
            // fill with a newly created ad view; the other types inflate their own layouts.
            return when (viewType) {
                481 -> {
                    val binding = ItemFdDealsFavoritedStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    FavoritedStoreHolder(binding)
                }
                482 -> {
                    val binding = ItemFdDealsAdSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    AdSelectorHolder(binding)
                }
                483 -> {
                    val binding = ItemFdDealsStoreSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    StoreSelectorHolder(binding)
                }
                485 -> {
                    AllCouponsBottomHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(
                                R.layout.item_fd_deals_all_coupons_bottom,
                                parent,
                                false
                            )
                    )
                }
                486 -> {
                    AdHolder(FrameLayout(requireContext()).apply {
                        layoutParams =
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                    })
                }
                487 -> {
                    val binding = FallbackAdLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    FallbackAdHolder(binding)
                }
                488 -> {
                    ResolvableAdHolder(FrameLayout(requireContext()).apply {
                        layoutParams =
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Only the footer slot gets this bottom margin from resources.
                                bottomMargin =
                                    resources.getDimensionPixelSize(R.dimen.no_title_layout_vertical_spacing)
                            }
                    })
                }
                489 -> {
                    val binding = ItemFdDealsPreviewContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    PreviewContainerHolder(binding)
                }
                else -> throw IllegalArgumentException("unknown view type: $viewType")
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Checks the single-row positions first, then the preview range, then the footer and
            // bottom rows; a position that matches none of them throws IllegalStateException.
            return when (position) {
                getFavoritedStorePosition() -> 481
                getStoreSelectorPosition() -> 483
                getAdSelectorPosition() -> 482
                getFallbackAdPosition() -> 487
                getAdContainerPosition() -> 486
                else -> when {
                    isPreviewPosition(position) -> 489
                    position == getAdViewPosition() -> 488
                    position == getBottomPosition() -> 485
                    else -> throw IllegalStateException(
                        "no view type for position: $position"
                    )
                }
            }
        }

        /**
         * Each holder reads the adapter's current state when it is bound, so the update methods
         * only store state and notify the affected positions.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is PreviewContainerHolder -> {
                    // Turns the adapter position into an index into categoryPreviews. Example:
                    // with previews starting at 3, position 5 binds preview 2.
                    val index = position - getPreviewPosition()
                    // checkNotNull throws IllegalStateException when no ad or preview list is
                    // present at bind time.
                    val preview = checkNotNull(selectedAd?.ad?.categoryPreviews?.get(index))
                    // May be null; the holder then clears any fallback ad view it already has.
                    val fallbackAdWrapper = selectedAd?.ad?.fallbackAdFor(preview.fallbackAdKey)
                    holder.bind(preview, fallbackAdWrapper, offerStates)
                }
                is FavoritedStoreHolder -> holder.bind(checkNotNull(favoritedAddress))
                is StoreSelectorHolder -> holder.bind(checkNotNull(storeSelection))
                is AdSelectorHolder -> holder.bind(flyers)
                is AdHolder -> holder.bind(
                    checkNotNull(headerAdWrapper()),
                    issuedRewards,
                    selectedIndex,
                    rewardsVisible,
                    offerStates
                )
                is FallbackAdHolder -> holder.bind(issuedRewards, selectedIndex, rewardsVisible)
                is ResolvableAdHolder -> holder.bind(checkNotNull(footerAdWrapper()))
                is AllCouponsBottomHolder -> holder.bind()
            }
        }

        private var favoritedAddress: String? = null
        /**
         * Reads the old position before storing the address, so notifyChange sees an insert for a
         * first address, a change for a different address and a removal for null.
         */
        fun updateFavoritedAddress(address: String?) {
            if (address == favoritedAddress) {
                return
            }

            val position = getFavoritedStorePosition()
            favoritedAddress = address
            notifyChange(position, getFavoritedStorePosition())
        }

        private var flyers = mutableListOf<FlippFlyerInfo>()
        private var showAdSelector = false

        /**
         * Returns early only when both the flag and the list contents are unchanged. Otherwise the
         * new entries are copied into flyers, the list AdSelectorHolder receives on bind.
         */
        fun updateAdSelector(adSelectorEnabled: Boolean, flippFlyerInfoList: List<FlippFlyerInfo>) {
            if (adSelectorEnabled == showAdSelector && flippFlyerInfoList == flyers) {
                // same value
                return
            }

            // The old position is read under the old flag and the new one under the new flag, so
            // notifyChange compares the two states.
            val position = getAdSelectorPosition()
            showAdSelector = adSelectorEnabled
            flyers.clear()
            flyers.addAll(flippFlyerInfoList)
            notifyChange(position, getAdSelectorPosition())
        }

        private var storeSelection: AllOffersContract.StoreSelectionConfig? = null
        /**
         * A config that compares equal to the current one causes no notification.
         */
        fun updateStoreSelection(storeSelector: AllOffersContract.StoreSelectionConfig?) {
            if (storeSelector == storeSelection) {
                return
            }

            val position = getStoreSelectorPosition()
            storeSelection = storeSelector
            notifyChange(position, getStoreSelectorPosition())
        }

        private var fallbackRewardsEnabled = false
        fun updateFallbackRewardsEnabled(enabled: Boolean) {
            if (fallbackRewardsEnabled == enabled) {
                return
            }

            // Toggling fallback rewards can also show or hide the bottom row, since hasBottom
            // depends on it. A bottom row that disappears is notified before the fallback row
            // changes, and one that appears is notified afterwards, each at the position computed
            // for its own state.
            val position = getFallbackAdPosition()
            val bottomPosition = getBottomPosition()
            fallbackRewardsEnabled = enabled
            val newBottomPosition = getBottomPosition()
            if (bottomPosition != noPosition && newBottomPosition == noPosition) {
                notifyItemRemoved(bottomPosition)
            }
            notifyChange(position, getFallbackAdPosition())
            if (bottomPosition == noPosition && newBottomPosition != noPosition) {
                notifyItemInserted(newBottomPosition)
            }
        }

        private var selectedAd: AllOffersContract.SelectedAd? = null
        /**
         * Treats every row from headerItemCount to the end as belonging to the ad and replaces
         * them all. Example: 2 header rows, an old count of 8 and a new count of 5 notify removal
         * of 6 rows at 2, then insertion of 3 rows at 2. Clearing to null leaves only the bottom
         * row, and only while fallback rewards are on.
         */
        fun updateSelectedAd(ad: AllOffersContract.SelectedAd?) {
            if (selectedAd == ad) {
                // same ad
                return
            }

            // keep track of the original position and count for updating the UI
            val startPosition = headerItemCount
            val originalCount = itemCount

            selectedAd = ad

            val newCount = itemCount

            // Delete old, insert new
            notifyItemRangeRemoved(startPosition, originalCount - startPosition)
            notifyItemRangeInserted(startPosition, newCount - startPosition)
        }

        private var issuedRewards: List<String>? = null
        /**
         * Rewards appear only in the header ad and fallback rows, so only those positions are
         * rebound; updateSelectedIndex and updateRewardsVisible follow the same rule.
         */
        fun updateIssuedRewards(rewards: List<String>?) {
            if (issuedRewards == rewards) {
                // same value
                return
            }

            issuedRewards = rewards

            if (hasHeaderAd()) {
                notifyItemChanged(getAdContainerPosition())
            }
            if (fallbackRewardsEnabled) {
                notifyItemChanged(getFallbackAdPosition())
            }
        }

        private var selectedIndex: Int? = null
        /**
         * The index appears as tag text on a named control in both the header ad row and the
         * fallback row.
         */
        fun updateSelectedIndex(currentIndex: Int?) {
            if (selectedIndex == currentIndex) {
                // same value
                return
            }

            selectedIndex = currentIndex

            if (hasHeaderAd()) {
                notifyItemChanged(getAdContainerPosition())
            }
            if (fallbackRewardsEnabled) {
                notifyItemChanged(getFallbackAdPosition())
            }
        }

        fun updateRewardsVisible(rewardsVisible: Boolean) {
            if (this.rewardsVisible == rewardsVisible) {
                // same value
                return
            }

            this.rewardsVisible = rewardsVisible

            if (hasHeaderAd()) {
                notifyItemChanged(getAdContainerPosition())
            }
            if (fallbackRewardsEnabled) {
                notifyItemChanged(getFallbackAdPosition())
            }
        }

        private var offerStates = mutableMapOf<String, Int>()
        /**
         * Records the state so that later binds apply it. It then rebinds each preview that lists
         * the offer, and it rebinds the header ad whether or not that ad holds the offer. Example:
         * with previews starting at 3, where previews 0 and 2 contain the offer, positions 3 and 5
         * are rebound.
         */
        fun updateOfferState(offerId: String, state: Int) {
            if (offerStates[offerId] == state) {
                // no change
                return
            }

            offerStates[offerId] = state

            if (hasPreviews()) {
                selectedAd?.ad?.categoryPreviews?.forEachIndexed { index, preview ->
                    if (preview.offers.any { it.offerId == offerId }) {
                        notifyItemChanged(index + getPreviewPosition())
                    }
                }
            }

            if (hasHeaderAd()) {
                notifyItemChanged(getAdContainerPosition())
            }
        }

        /**
         * Clears all row state except rewardsVisible; a single notifyDataSetChanged covers all the
         * rows that vanish at once.
         */
        fun reset() {
            issuedRewards = null
            selectedAd = null
            fallbackRewardsEnabled = false

            favoritedAddress = null
            storeSelection = null

            flyers.clear()
            showAdSelector = false

            selectedIndex = null
            offerStates.clear()

            notifyDataSetChanged()
        }
    }

    private inner class StoreSelectorHolder(private val binding: ItemFdDealsStoreSelectorBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The error message takes precedence over the no-ads message. The search button is hidden
         * for both and shown only with the selection instructions, while its click listener is set
         * in every case.
         */
        fun bind(storeSelectionConfig: AllOffersContract.StoreSelectionConfig) {
            binding.run {
                when {
                    storeSelectionConfig.error -> {
                        storeSelectorSearchStoresButton.gone()
                        storeSelectorMessage.setText(R.string.store_selector_error_loading_ads)
                    }
                    storeSelectionConfig.noAdsForStore -> {
                        storeSelectorSearchStoresButton.gone()
                        storeSelectorMessage.setText(R.string.store_selector_no_ads_for_store)
                    }
                    else -> {
                        storeSelectorSearchStoresButton.visible()
                        storeSelectorMessage.setText(R.string.store_selector_select_store_instructions)
                    }
                }

                storeSelectorSearchStoresButton.onClick {
                    presenter.onSearchStoresClicked()
                }
            }
        }
    }

    /**
     * Lists the flyers handed to the ad selector; each holder also gets the whole list so that a
     * click can pass it to the presenter along with the flyer id.
     */
    inner class FlyerAdapter(private val flippFlyerInfoList: List<FlippFlyerInfo>) :
        RecyclerView.Adapter<FlyerHolder>() {

        override fun onBindViewHolder(holder: FlyerHolder, position: Int) {
            holder.bind(flippFlyerInfoList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlyerHolder {
            val binding = ItemFlyerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FlyerHolder(binding, flippFlyerInfoList)
        }

        override fun getItemCount(): Int = flippFlyerInfoList.size
    }

    inner class FlyerHolder(
        private val binding: ItemFlyerBinding,
        private val flyers: List<FlippFlyerInfo>
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each bind replaces the click listener and the image request with ones for the new flyer.
         */
        fun bind(flyer: FlippFlyerInfo) {
            binding.run {
                root.onClick {
                    presenter.onFlyerClicked(flyer.id, flyers)
                }

                flippFlyerName.text = flyer.name

                // Uses a plain ColorDrawable when a drawable resource cannot be loaded, so the
                // image request always has a placeholder and an error image.
                val spinner = ResourcesCompat.getDrawable(resources, R.drawable.rotating_spinner, null)
                val default = ResourcesCompat.getDrawable(resources, android.R.drawable.ic_dialog_alert, null)
                with(ImageLoader) {
                    flippFlyer.load(flyer.imageUrl) {
                        crossfade(true)
                        placeholder(spinner ?: ColorDrawable(0))
                        error(default ?: ColorDrawable(0))
                        transformations(RoundedCornersTransformation(8F, 8F, 8F, 8F))
                    }
                }

                // The date range text is written only when both dates are present; otherwise the
                // view keeps the text it already had.
                val start = flyer.validFrom
                val end = flyer.validTo
                if (start != null && end != null) {
                    flippFlyerDateRange.text = root.context.formatDateRange(
                        start.toDate(),
                        end.toDate(),
                        dateFormat
                    )
                }
            }
        }
    }

    private inner class AdSelectorHolder(private val binding: ItemFdDealsAdSelectorBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(flippFlyerInfoList: List<FlippFlyerInfo>) {
            binding.run {
                // A new FlyerAdapter is created on every bind, so a changed flyer list appears
                // once the adapter rebinds this row.
                selectorAdItemGroupLayout.adapter = FlyerAdapter(flippFlyerInfoList)

                val context = root.context
                selectorAdItemGroupLayout.initVertList(context.dp(4))

                selectorAdViewAll.onClick {
                    presenter.onViewAllFlyersClicked()
                }
            }
        }
    }

    private inner class FallbackAdHolder(private val binding: FallbackAdLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val siteId: String =
            itemView.context.getString(R.string.swiftly_ads_site_id)

        /**
         * All configuration runs once, just before the next draw of the row, using the values
         * passed to this bind. The click listeners capture those rewards, and each control passes
         * its own fixed value to the presenter: 2 for the primary control and 1 for the secondary.
         */
        fun bind(issuedRewards: List<String>?, selectedIndex: Int?, rewardsVisible: Boolean) =
            binding.root.doOnPreDraw {
                binding.fallbackAdsPrimaryControl.setClickListener(object : NamedControlAdView.OnControlClickListener {
                    override fun onControlClicked(viewType: Int): Boolean {
                        presenter.onNamedControlClicked(
                            siteId,
                            2,
                            adsEnabled,
                            issuedRewards
                        )
                        return true
                    }
                })
                // A null selectedIndex passes null as the tag text.
                binding.fallbackAdsPrimaryControl.setTagText(selectedIndex?.toString())
                binding.fallbackAdsPrimaryControl.run {
                    // bringChildToFront moves child 0 to the end of the child list, so it draws
                    // above its siblings.
                    bringChildToFront(getChildAt(0))
                }

                binding.fallbackAdsSecondaryControl.setClickListener(object : NamedControlAdView.OnControlClickListener {
                    override fun onControlClicked(viewType: Int): Boolean {
                        presenter.onNamedControlClicked(
                            siteId,
                            1,
                            adsEnabled,
                            issuedRewards
                        )
                        return true
                    }
                })
                binding.fallbackAdsSecondaryControl.run {
                    bringChildToFront(getChildAt(0))
                }

                // Binds the rewards section with an empty list when no rewards are issued; its
                // visibility then follows rewardsVisible.
                RewardsViewHolder(binding.fallbackAdsRewards, this@FDDealsFragment)
                    .bind(issuedRewards ?: emptyList())

                if (rewardsVisible) {
                    binding.fallbackAdsRewards.layoutFdRewards.visible()
                } else {
                    binding.fallbackAdsRewards.layoutFdRewards.gone()
                }
            }
    }

    /**
     * Shows the header ad and handles its control and offer callbacks; issuedRewards is kept from
     * the last bind so that control clicks report those rewards.
     */
    private inner class AdHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        NamedControlAdView.OnControlClickListener, OfferView.OnOfferClickListener {

        private var issuedRewards: List<String>? = null
        private val siteId: String =
            itemView.context.getString(R.string.swiftly_ads_site_id)

        fun bind(
            resolvableAdWrapper: ResolvableAdWrapper,
            issuedRewards: List<String>?,
            selectedIndex: Int?,
            rewardsVisible: Boolean,
            offerStates: Map<String, Int>
        ) {
            val adsContainer = itemView as ViewGroup
            this.issuedRewards = issuedRewards
            // Holders are recycled, so any view from an earlier bind is removed before the new ad
            // view is added.
            adsContainer.removeAllViews()

            val adView = resolvableAdWrapper.createAdView(
                adsContainer.context,
                ZoneId.of("America/Los_Angeles"),
                false,
                loggingDelegate = adLoggingDelegate
            )

            (adView as? CompositeAdView)?.let { compositeView ->
                compositeView.setNamedControlClickListener(this)
                compositeView.setOfferClickListener(this)

                // Only a CompositeAdView gets listeners and this setup; any other ad view is added
                // as created. The block runs once before the next draw, after addView at the end
                // of bind has placed the view.
                compositeView.doOnPreDraw {
                    compositeView.children
                        .filterIsInstance(NamedControlAdView::class.java)
                        .forEach { controlView ->
                            when (controlView.viewType) {
                                // Control type 1 shows the selected index as its tag. Type 3 holds
                                // the rewards layout, bound through its first child, and is shown
                                // only when rewardsVisible is true.
                                1 -> {
                                    controlView.setTagText(selectedIndex?.toString())
                                }
                                3 -> {
                                    val rewardsBinding =
                                        ItemFdWalletSmartSpinBinding.bind(
                                            controlView.getChildAt(0)
                                        )
                                    RewardsViewHolder(rewardsBinding, this@FDDealsFragment)
                                        .bind(issuedRewards ?: emptyList())

                                    if (rewardsVisible) {
                                        controlView.visible()
                                    } else {
                                        controlView.gone()
                                    }
                                }
                            }
                        }

                    // Propagate offer card state updates.
                    compositeView.children
                        .filterIsInstance(SmallOfferListItemCardView::class.java)
                        .forEach { cardView ->
                            cardView.children
                                .filterIsInstance(OfferView::class.java)
                                .forEach { offerView ->
                                    val offer = offerView.offer
                                    // Offers with no recorded state keep the state their OfferView
                                    // already has.
                                    if (offer != null) {
                                        offerStates[offer.offerId]?.let { state ->
                                            offerView.setStateType(state)
                                        }
                                    }
                                }
                        }
                }
            }

            adsContainer.addView(adView)
        }

        override fun onOfferStateChanged(offerId: String, state: Int) {
            // Offer state changes from the header ad carry no category id, unlike those from
            // preview rows.
            presenter.onOfferStateChanged(offerId, state, screenName, null)
        }

        override fun onOfferClicked(offerId: String, title: String?) {
            Analytics.trackEvent(AdobeEvent.AD_TILE_ACTIONS, screenName, null, offerId)
            presenter.onOfferClicked(offerId)
        }

        /**
         * Passes the control type through toSortIndex before reporting it. Example: type 3 is
         * reported as 0.
         */
        override fun onControlClicked(viewType: Int): Boolean {
            presenter.onNamedControlClicked(
                siteId,
                toSortIndex(viewType),
                adsEnabled,
                issuedRewards
            )
            return true
        }
    }

    private inner class ResolvableAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(resolvableAdWrapper: ResolvableAdWrapper) {
            val adsContainer = itemView as ViewGroup

            // Remove any views that were previously bound (recycled).
            adsContainer.removeAllViews()

            // Set new ad view.
            adsContainer.addView(
                resolvableAdWrapper.createAdView(
                    adsContainer.context,
                    ZoneId.of("America/Los_Angeles"),
                    false,
                    loggingDelegate = adLoggingDelegate
                )
            )
        }
    }

    private inner class AllCouponsBottomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val siteId: String =
            itemView.context.getString(R.string.swiftly_ads_site_id)

        fun bind() {
            // A click opens the category with id "*" for the ads site id.
            itemView.onClick {
                presenter.onCategoryClicked(siteId, "*")
            }
        }
    }

    private inner class FavoritedStoreHolder(private val binding: ItemFdDealsFavoritedStoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(favoritedStoreAddress: String) {
            binding.run {
                dealsFavoritedAddressText.text = favoritedStoreAddress
                root.onClick {
                    presenter.onFavoritedStoreClicked()
                }

                // The content description includes the address, so accessibility services read the
                // selected store.
                root.contentDescription =
                    getString(
                        R.string.fd_deals_selected_store_content_desc,
                        favoritedStoreAddress
                    )
            }
        }
    }

    private inner class PreviewContainerHolder(private val binding: ItemFdDealsPreviewContainerBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ),
        OfferView.OnOfferClickListener {

        /**
         * Kept so that offer state changes can report the category id of the last bound preview.
         */
        private var categoryPreview: CategoryPreview? = null
        val siteId: String = itemView.context.getString(R.string.swiftly_ads_site_id)
        private val cardViews: List<SmallOfferListItemCardView>

        init {
            val context = binding.root.context
            val marginSize = context.resources.getDimensionPixelSize(
                R.dimen.swiftly_theme_margin_half
            )
            // Builds four card views once per holder, two per row, each added through
            // addWeightedView with 6 and the half theme margin; bind reuses these cards instead of
            // creating new ones.
            cardViews = mutableListOf<SmallOfferListItemCardView>().apply {
                val firstCard = createCardView(binding.root)
                add(firstCard)
                binding.dealsPreviewContainerFirstRow.addWeightedView(firstCard, 6, marginSize)

                val secondCard = createCardView(binding.root)
                add(secondCard)
                binding.dealsPreviewContainerFirstRow.addWeightedView(secondCard, 6, marginSize)

                val thirdCard = createCardView(binding.root)
                add(thirdCard)
                binding.dealsPreviewContainerSecondRow.addWeightedView(thirdCard, 6, marginSize)

                val fourthCard = createCardView(binding.root)
                add(fourthCard)
                binding.dealsPreviewContainerSecondRow.addWeightedView(fourthCard, 6, marginSize)
            }
        }

        private fun createCardView(view: View): SmallOfferListItemCardView {
            return SmallOfferListItemCardView(view.context)
        }

        fun bind(
            categoryPreview: CategoryPreview,
            fallbackAdWrapper: ResolvableAdWrapper?,
            offerStates: Map<String, Int>
        ) {
            val binding = binding
            this.categoryPreview = categoryPreview

            // Compute labels
            val categoryName = categoryPreview.category.title
            val categoryId = categoryPreview.category.id

            binding.dealsPreviewContainerHeader.text = categoryName
            binding.dealsPreviewContainerHeaderContainer.onClick {
                presenter.onCategoryClicked(siteId, categoryId)
            }

            // Set fallback ad view.
            if (fallbackAdWrapper != null) {
                // Replaces any earlier ad view in the container. When the wrapper is null, the
                // container is emptied.
                val adView = fallbackAdWrapper.createAdView(
                    binding.root.context,
                    ZoneId.of("America/Los_Angeles"),
                    false,
                    loggingDelegate = adLoggingDelegate
                )
                binding.dealsPreviewContainerFallbackAd.apply {
                    removeAllViews()
                    addView(adView)
                }
            } else {
                // Leaves the fallback slot empty when the preview has no fallback ad.
                binding.dealsPreviewContainerFallbackAd.removeAllViews()
            }

            // Hide all rows and card views.
            cardViews.forEach {
                (it.parent as ViewGroup).gone()
                // Every row starts hidden and every card invisible; the loop below reveals one
                // card per offer, along with that card's row.
                it.invisible()
            }

            // take limits the loop to the four cards, so offers past the fourth are not shown.
            // Example: 3 offers show both cards of the first row and the first card of the second
            // row, while the fourth card stays invisible and keeps its space; zero offers leave
            // both rows hidden.
            cardViews.take(categoryPreview.offers.size).forEachIndexed { index, cardView ->
                // Create content view
                val offerView: OfferView = SmallOfferListItemView(cardView.context)
                // Each bind creates a new SmallOfferListItemView for every shown card and hands it
                // to the card through setOfferView.
                val offer = categoryPreview.offers[index]
                offerView.bind(offer, ZoneId.of("America/Los_Angeles"))

                // Update offer state
                offerStates[offer.offerId]?.let {
                    offerView.setStateType(it)
                }

                // Listen to interactions.
                offerView.setOnOfferClickListener(this@PreviewContainerHolder)

                // Add to card view.
                cardView.setOfferView(offerView)

                // Show the card and its row.
                cardView.visible()
                (cardView.parent as ViewGroup).visible()
            }
        }

        /**
         * Reports the category of the last bound preview along with the offer state change.
         */
        override fun onOfferStateChanged(offerId: String, state: Int) {
            presenter.onOfferStateChanged(
                offerId,
                state,
                screenName,
                categoryPreview?.category?.id
            )
        }

        override fun onOfferClicked(offerId: String, title: String?) {
            Analytics.trackEvent(AdobeEvent.AD_TILE_ACTIONS, screenName, null, offerId)
            presenter.onOfferClicked(offerId)
        }
    }

    /**
     * Looks up an injector for this fragment class in the app's registry and runs it on this
     * fragment, which is how presenter gets set. The application context must be a SwiftlyApp or
     * the cast throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp).injectorRegistry().injectorFor(FDDealsFragment::class)
            ?.invoke(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored first so that getBinding works for the rest of this setup.
        binding = FragmentFdDealsBinding.inflate(inflater, container, false)

        val b = getBinding()
        b.dealsCouponRecycler.initVertList()
        b.dealsCouponRecycler.adapter = dealsAdapter

        b.dealsCouponSwipeRefresh.isEnabled = true

        val siteId = b.root.context.getString(R.string.swiftly_ads_site_id)
        // Pulling to refresh asks the presenter to reload deals for the ads site id read from
        // resources.
        b.dealsCouponSwipeRefresh.setOnRefreshListener {
            presenter.refreshDeals(siteId)
        }

        b.root.addOnLayoutChangeListener(this)

        return b.root
    }

    override fun onDestroyView() {
        // Clearing the adapter first makes the old RecyclerView stop observing dealsAdapter, which
        // outlives the view.
        binding?.dealsCouponRecycler?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        // A new delegate tagged with the screen name is built on each resume, before the base
        // class resume runs; ad views created in holder binds use whichever delegate is current.
        adLoggingDelegate = AdLoggingDelegate(
            screenName
        )
        super.onResume()
    }

    override fun loadContent() {
        val context = requireContext()
        // Requests deals for the ads site id read from resources.
        presenter.loadDeals(context.getString(R.string.swiftly_ads_site_id))
    }

    override fun onIssuedRewards(issuedRewards: List<String>) {
        presenter.onRewardsIssued(adsEnabled, issuedRewards)
    }

    /**
     * Checks each flag in a fixed order, and several may apply to one event. Reset runs before the
     * favorited store, selectors and selected ad, so an event that resets and shows content
     * applies the content to the cleared adapter. Clear-ad comes before show-ad, and the store
     * selector and fallback hide checks precede their show checks. The ad selector is shown before
     * it is hidden, so when both flags are set it ends hidden.
     */
    override fun handleEvent(event: AllOffersContract.Event) = with(event) {
        if (shouldScrollToTop()) {
            getBinding().dealsCouponRecycler.smoothScrollToPosition(0)
        }

        if (hasAdsEnabledChanged()) {
            // checkNotNull throws IllegalStateException when the event raises a flag but carries
            // no value; the other checkNotNull reads below behave the same way.
            this@FDDealsFragment.adsEnabled = checkNotNull(adsEnabled)
        }

        if (shouldShowRewards()) {
            dealsAdapter.updateRewardsVisible(true)
        }

        if (shouldHideRewards()) {
            dealsAdapter.updateRewardsVisible(false)
        }

        if (hasRefreshStateChanged()) {
            getBinding().dealsCouponSwipeRefresh.updateRefreshing(checkNotNull(refreshState))
        }

        if (shouldStopRefreshing()) {
            getBinding().dealsCouponSwipeRefresh.isRefreshing = false
        }

        if (shouldNavigateToRewards()) {
            val rewards = checkNotNull(issuedRewards)
            navigate(
                FDDealsFragmentDirections.actionToRewards(
                    rewards.toTypedArray(),
                    screenName,
                    FDDealsFragment::class.simpleName.toString()
                )
            )
        }

        if (shouldNavigateToDealLink()) {
            navigate(
                FDDealsFragmentDirections.actionToDealLink(
                    dealLink?.let { DealLinkArg.from(it) },
                    dealLinkSource
                )
            )
        }

        if (shouldNavigateToFlyer()) {
            val selection = checkNotNull(flyerSelection)
            navigate(
                FDDealsFragmentDirections.actionToFlyers(
                    selection.flyerId,
                    toFlyerArray(selection.flyers)
                )
            )
        }

        if (shouldReset()) {
            dealsAdapter.reset()
        }

        if (shouldShowFavoritedStore()) {
            val address = checkNotNull(favoritedStoreAddress)
            dealsAdapter.updateFavoritedAddress(address)
            // Scrolls to the top so the favorited store row at position 0 is visible.
            getBinding().dealsCouponRecycler.scrollToPosition(0)
        }

        if (shouldHideStoreSelector()) {
            dealsAdapter.updateStoreSelection(null)
        }

        if (shouldShowStoreSelector()) {
            dealsAdapter.updateStoreSelection(storeSelectionConfig)
        }

        if (shouldShowAdSelector()) {
            val flyers = checkNotNull(flyers)
            dealsAdapter.updateAdSelector(true, flyers)
        }

        if (shouldHideAdSelector()) {
            dealsAdapter.updateAdSelector(false, emptyList())
        }

        if (shouldNavigateToStoreSearch()) {
            navigate(FDDealsFragmentDirections.actionToStoreSearch())
        }

        if (shouldNavigateToFlyers()) {
            navigate(FDDealsFragmentDirections.actionToFlyers())
        }

        if (shouldUpdateIssuedRewards()) {
            val rewards = checkNotNull(issuedRewards)
            dealsAdapter.updateIssuedRewards(rewards)
        }

        if (shouldOpenUrl()) {
            openUrl(checkNotNull(url))
        }

        if (shouldClearSelectedAd()) {
            dealsAdapter.updateSelectedAd(null)
        }

        if (shouldShowSelectedAd()) {
            val newAd = checkNotNull(selectedAd)
            dealsAdapter.updateSelectedAd(newAd)
        }

        if (hasOfferStateChanged()) {
            val change = checkNotNull(offerStateChange)
            dealsAdapter.updateOfferState(change.offerId, change.state)
        }

        if (shouldNavigateToOfferDetails()) {
            navigate(FDDealsFragmentDirections.actionToOfferDetails(checkNotNull(offerId)))
        }

        if (shouldNavigateToCategory()) {
            navigate(FDDealsFragmentDirections.actionToCategory(checkNotNull(categoryId)))
        }

        if (hasSelectedIndexChanged()) {
            dealsAdapter.updateSelectedIndex(selectedIndex)
        }

        if (shouldClearFavoritedStore()) {
            dealsAdapter.updateFavoritedAddress(null)
        }

        if (shouldHideFallbackRewards()) {
            dealsAdapter.updateFallbackRewardsEnabled(false)
        }

        if (shouldShowFallbackRewards()) {
            dealsAdapter.updateFallbackRewardsEnabled(true)
        }
    }

    /** Maps a named control view type to the sort index expected by the presenter. */
    fun toSortIndex(viewType: Int): Int {
        // Example: type 1 gives 2, type 2 gives 1, type 3 gives 0, and any other type gives 3.
        return when (viewType) {
            1 -> 2
            2 -> 1
            3 -> 0
            else -> 3
        }
    }

    /**
     * Read from resources on every access, so it needs an attached fragment; Fragment.getString
     * throws otherwise.
     */
    val screenName: String
        get() = getString(R.string.fd_deals_fragment_screen_name)
}
