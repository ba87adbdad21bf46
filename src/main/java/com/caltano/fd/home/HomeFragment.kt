/*
 * Drives the home deals screen: user taps become HomeAction messages, and view model events drive
 * both further actions and the extra rows at the top of the content list. While started, the
 * fragment subscribes to the view model's event stream on the main thread, starts the view model
 * and applies any flyer data it already holds. onStop reverses this. HomeContentAdapter adds up to
 * three rows (view-all, selector ad, store selector), whose positions are recomputed from the
 * current FlyerData. When that data changes, it issues matching RecyclerView notifications. Nested
 * FlyerAdapter and FlyerHolder show each flyer's image, title and date range.
 */
package com.caltano.fd.home

import analytics.Category
import analytics.Section
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import catalog.PathFormatter
import catalog.Product
import coil.transform.RoundedCornersTransformation
import com.familydollar.R
import com.caltano.fd.deals.BaseDealsFragment
import com.caltano.fd.deals.OfferDetails
import databinding.FlyerBinding
import databinding.SelectorAdBinding
import databinding.StoreSelectorBinding
import databinding.ViewAllBinding
import flyers.FlyerInfo
import flyers.endDate
import flyers.startDate
import homescreen.HomeAction
import homescreen.HomeModels.Event
import homescreen.HomeModels.FlyerData
import homescreen.HomeViewModel
import imageloading.ImageLoaderHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import java.time.format.DateTimeFormatter
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.addTo
import viewutil.addSpacing
import viewutil.dimension
import viewutil.formatDateRange
import viewutil.hide
import extensions.onClick
import viewutil.show

class HomeFragment : BaseDealsFragment() {
    override val hasBottomNav = true

    /**
     * Obtained through Koin's lazy viewModel delegate, so the instance is created on first access.
     */
    val viewModel by viewModel<HomeViewModel>()

    /**
     * These callbacks do not navigate themselves; they send actions, and the open* overrides below
     * perform the navigation.
     */
    override fun onRefresh() {
        sendAction(HomeAction.refresh())
    }

    override fun onOfferClicked(offerId: String) {
        sendAction(HomeAction.openOffer(offerId))
    }

    override fun onProductClicked(product: Product) {
        sendAction(HomeAction.openProduct(product.id))
    }

    override fun onCategorySelected(categoryId: String, renderingTemplate: String) {
        sendAction(HomeAction.openCategory(categoryId, renderingTemplate))
    }

    /**
     * Each target goes through the generated HomeFragmentDirections, except offers, which use
     * OfferDetails.forOffer.
     */
    override fun openAllOffers() = navigate(HomeFragmentDirections.actionToAllOffers())

    override fun openOffer(offerId: String) = navigate(OfferDetails.forOffer(offerId))

    override fun openProduct(product: Product) = navigate(HomeFragmentDirections.actionToProduct(product.id))

    override fun openAllProducts() = navigate(HomeFragmentDirections.actionToAllProducts())

    // region screen tracking *******************************
    private lateinit var _screenName: String

    /**
     * The screen name is read here because the lateinit field needs a Context; calling
     * getScreenName before attach throws UninitializedPropertyAccessException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = context.getString(R.string.fd_deals_fragment_screen_name)
    }

    override fun getScreenName() = _screenName

    /**
     * The section argument is ignored, so every section reports the same screen name.
     */
    override fun getScreenName(section: String) = _screenName

    override fun getPageType() = "merchandised"

    /**
     * Joins the formatted landing-page section and the all-category segment with "/".
     */
    override fun getAnalyticsPath() =
        listOf(PathFormatter.section(Section.LANDING_PAGE), PathFormatter.category(Category.ALL)).joinToString("/")

    /**
     * The cast holds only because createAdapter below always returns a HomeContentAdapter.
     */
    private fun getContentAdapter(): HomeContentAdapter = adapter as HomeContentAdapter

    override fun createAdapter(): com.caltano.fd.deals.BaseDealsFragment.ContentAdapter = HomeContentAdapter()

    // endregion

    // region UI updates ********************************************************

    fun render(event: Event) {
        // Each flag is checked on its own, so one event can trigger several actions, in the order
        // written. A flag set without its data makes checkNotNull throw IllegalStateException.
        if (event.hasFlyerData()) {
            // The adapter is updated before the view model is told of the new flyer data.
            getContentAdapter().setFlyerData(checkNotNull(event.flyerData()))
            viewModel.onFlyerDataChanged(event.flyerData())
        }
        if (event.showStoreSelector()) {
            sendAction(HomeAction.showStoreSelector())
        }
        if (event.showFlyerError()) {
            sendAction(HomeAction.showFlyerError())
        }
        if (event.showNoAds()) {
            sendAction(HomeAction.showNoAds())
        }
        if (event.showFlyerDetail()) {
            val flyer = checkNotNull(event.flyerDetail())
            sendAction(HomeAction.openFlyer(flyer.id(), flyer.title(), flyer.merchantId(), description = flyer.description()))
        }
        if (event.showLoading()) {
            sendAction(HomeAction.showLoading())
        }
        if (event.showAllOffers()) sendAction(HomeAction.openAllOffers())
        if (event.showAllProducts()) sendAction(HomeAction.openAllProducts())

        // After the flags are handled, the whole event is passed back to the view model.
        viewModel.handleEvent(event)
    }

    override fun onStart() {
        super.onStart()
        // The subscription is made before start(), so the fragment is already listening when the
        // view model begins. Events arrive on the main thread because render touches the adapter.
        viewModel.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::render)
            .addTo(disposables)
        viewModel.start()

        // Apply the flyer data the view model already holds
        viewModel.currentFlyerData()?.let { flyerData ->
            getContentAdapter().setFlyerData(flyerData)
        }
    }

    /**
     * Clearing the disposables ends the subscription made in onStart, so render is not called
     * while the fragment is stopped.
     */
    override fun onStop() {
        viewModel.stop()
        disposables.clear()
        super.onStop()
    }

    /**
     * Supplies the additional rows: view-all at position 0, then a selector-ad row if there are
     * selector ads, then a store-selector row if any product-section flag is set.
     */
    private inner class HomeContentAdapter : ContentAdapter(2) {
        /**
         * Null until the first setFlyerData; with null, both optional rows count as absent and
         * only view-all is shown.
         */
        private var flyerData: FlyerData? = null

        /**
         * Example: old data has no selector ads and isSelectStore, giving selector -1
         * (NO_POSITION) and store 1. New data has ads and isSelectStore, giving selector 1 and
         * store 2. The selector step inserts at 1 and the shift is 1, so the store's old position
         * becomes 2 and it is marked changed.
         */
        fun setFlyerData(flyerData: FlyerData) {
            if (this.flyerData == flyerData) {
                return
            }
            // The old positions must be read before the assignment, because the position getters
            // derive everything from flyerData.
            val oldSelector = selectorAdPosition
            val oldStore = storeSelectorPosition
            this.flyerData = flyerData
            val newSelector = selectorAdPosition
            val newStore = storeSelectorPosition
            // The selector row is updated first because RecyclerView applies notifications in
            // sequence, and the store row's shift depends on it.
            updateAdditionalItem(oldSelector, newSelector)
            // The selector removal or insertion already shifted the store row, so its old position
            // is adjusted by that shift before it is compared.
            val selectorShift = (if (newSelector != RecyclerView.NO_POSITION) 1 else 0) -
                (if (oldSelector != RecyclerView.NO_POSITION) 1 else 0)
            val shiftedOldStore = if (oldStore == RecyclerView.NO_POSITION) oldStore else oldStore + selectorShift
            updateAdditionalItem(shiftedOldStore, newStore)
        }

        /**
         * For example, 2 when all three additional rows are present.
         */
        override fun getLastItemIndex(): Int {
            return getAdditionalItemCount() - 1
        }

        /**
         * Same present position notifies a change so the row rebinds. Both absent does nothing.
         * Present to absent removes, absent to present inserts, and two different present
         * positions move.
         */
        private fun updateAdditionalItem(oldPosition: Int, newPosition: Int) {
            if (newPosition == oldPosition) {
                if (oldPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(newPosition)
                }
            } else if (newPosition == RecyclerView.NO_POSITION) {
                if (oldPosition != RecyclerView.NO_POSITION) {
                    notifyItemRemoved(oldPosition)
                }
            } else if (oldPosition == RecyclerView.NO_POSITION) {
                notifyItemInserted(newPosition)
            } else {
                notifyItemMoved(oldPosition, newPosition)
            }
        }

        /**
         * Recomputed on every access from the current flyerData; -1 (NO_POSITION) when the row is
         * hidden.
         */
        private val selectorAdPosition: Int
            get() = if (hasSelectorAds()) {
                toPosition(ITEM_VIEW_TYPE_ADDITIONAL_SELECTOR_AD)
            } else {
                RecyclerView.NO_POSITION
            }

        private val viewAllPosition: Int
            get() = toPosition(ITEM_VIEW_TYPE_ADDITIONAL_VIEW_ALL)

        private val storeSelectorPosition: Int
            get() = if (hasProductSection()) {
                toPosition(ITEM_VIEW_TYPE_ADDITIONAL_STORE_SELECTOR)
            } else {
                RecyclerView.NO_POSITION
            }

        private fun hasSelectorAds(): Boolean {
            // Null flyerData counts as having no selector ads.
            return flyerData?.hasSelectorAds() ?: false
        }

        private fun hasProductSection(): Boolean {
            // In Kotlin, ?: binds tighter than ||, so each flag defaults to false on its own
            // before the three are combined.
            return flyerData?.isSelectStore ?: false || flyerData?.isNoAds ?: false || flyerData?.isError ?: false
        }

        /**
         * Returns the position of the additional (non-product) item with the given view type.
         *
         * @throws IllegalArgumentException if view type not recognized
         */
        private fun toPosition(viewType: Int): Int {
            // Recursive: each row's position is its predecessor's position plus one when the row
            // is shown. Example: with no selector ads but a product section, the selector resolves
            // to 0 and the store to 1.
            var position: Int
            when (viewType) {
                ITEM_VIEW_TYPE_ADDITIONAL_VIEW_ALL -> return 0
                ITEM_VIEW_TYPE_ADDITIONAL_SELECTOR_AD -> {
                    position = toPosition(ITEM_VIEW_TYPE_ADDITIONAL_VIEW_ALL)
                    // Only step past the preceding item when this one is shown.
                    if (!hasSelectorAds()) {
                        return position
                    }
                }

                ITEM_VIEW_TYPE_ADDITIONAL_STORE_SELECTOR -> {
                    position = toPosition(ITEM_VIEW_TYPE_ADDITIONAL_SELECTOR_AD)
                    if (!hasProductSection()) {
                        return position
                    }
                }

                else -> throw IllegalArgumentException("unrecognized view type: $viewType")
            }
            // Reached only when the requested row is shown, which moves it one past its
            // predecessor.
            position++
            return position
        }

        override fun getAdditionalItemCount(): Int {
            // One for the always-present view-all row, plus one for each optional row that is
            // shown.
            return 1 +
                (if (hasSelectorAds()) 1 else 0) +
                (if (hasProductSection()) 1 else 0)
        }

        override fun getAdditionalItemViewType(position: Int): Int {
            // Hidden rows yield -1, which never equals a valid adapter position, so they never
            // match here.
            return when (position) {
                viewAllPosition -> ITEM_VIEW_TYPE_ADDITIONAL_VIEW_ALL
                selectorAdPosition -> ITEM_VIEW_TYPE_ADDITIONAL_SELECTOR_AD
                storeSelectorPosition -> ITEM_VIEW_TYPE_ADDITIONAL_STORE_SELECTOR
                else -> throw IllegalArgumentException("no additional view type for position: $position")
            }
        }

        override fun getAdditionalItemId(position: Int): Long {
            // The fixed ids 1, 2 and 3 follow the row type, so a row keeps its id when it moves.
            return when (position) {
                viewAllPosition -> 1
                selectorAdPosition -> 2
                storeSelectorPosition -> 3
                else -> throw IllegalArgumentException("no additional item id for position: $position")
            }
        }

        override fun onBindAdditionalViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ViewAllHolder -> {} // static content so nothing to bind
                is SelectorAdHolder -> {
                    // The checkNotNull holds because both of these rows exist only when flyerData
                    // is non-null.
                    holder.bind(checkNotNull(flyerData).flyers())
                }

                is StoreSelectorHolder -> {
                    holder.bind(checkNotNull(flyerData))
                }
            }
        }

        override fun onCreateAdditionalViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // The view-all row has static content, so its click handlers are attached once
                // when it is created, not in bind.
                ITEM_VIEW_TYPE_ADDITIONAL_VIEW_ALL -> ViewAllBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
                    viewAllCoupons.onClick { viewModel.onViewAllCouponsClicked() }
                    viewAllProducts.onClick { viewModel.onViewAllProductsClicked() }
                    ViewAllHolder(this)
                }

                ITEM_VIEW_TYPE_ADDITIONAL_SELECTOR_AD -> SelectorAdBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
                    SelectorAdHolder(this)
                }

                ITEM_VIEW_TYPE_ADDITIONAL_STORE_SELECTOR -> StoreSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
                    StoreSelectorHolder(this)
                }

                else -> throw IllegalArgumentException("Cannot create view holder for additional view type: $viewType")
            }
        }
    }

    // region view holders ******************************************************

    private inner class ViewAllHolder(binding: ViewAllBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class SelectorAdHolder(private val binding: SelectorAdBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(flippFlyerInfoList: List<FlyerInfo>) {
            // A new FlyerAdapter replaces the previous one on every bind, using the flyer list
            // passed in.
            binding.selectorAdItemGroupLayout.adapter = FlyerAdapter(flippFlyerInfoList)
            binding.selectorAdItemGroupLayout.addSpacing(binding.root.context.dimension(4))

            binding.selectorAdViewAll.onClick {
                viewModel.onSelectorAdClicked()
            }
        }
    }

    private inner class StoreSelectorHolder(private val binding: StoreSelectorBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(flyerConfig: FlyerData) {
            // Error is checked first, so it wins when several flags are set. This holder is bound
            // only when at least one of the three is true.
            if (flyerConfig.isError) {
                binding.storeSelectorSearchStoresButton.hide()
                binding.storeSelectorText.setText(R.string.store_selector_error_loading_ads)
            } else if (flyerConfig.isSelectStore) {
                binding.storeSelectorSearchStoresButton.show()
                // The search button is shown and wired only in the select-store case; it is hidden
                // in the other two.
                binding.storeSelectorSearchStoresButton.onClick {
                    viewModel.onSelectStoreClicked()
                }
                binding.storeSelectorText.setText(R.string.store_selector_select_store_instructions)
            } else if (flyerConfig.isNoAds) {
                binding.storeSelectorSearchStoresButton.hide()
                binding.storeSelectorText.setText(R.string.store_selector_no_ads_for_store)
            }
        }
    }

    /**
     * Lists a fixed set of flyers; the item count is always the list size.
     */
    inner class FlyerAdapter(private val flyers: List<FlyerInfo>) :
        RecyclerView.Adapter<FlyerHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlyerHolder {

            val binding = FlyerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )

            return FlyerHolder(binding, flyers)
        }

        override fun onBindViewHolder(holder: FlyerHolder, position: Int) {
            holder.bind(flyers[position])
        }

        override fun getItemCount(): Int = flyers.size
    }

    inner class FlyerHolder(private val binding: FlyerBinding, private val flyers: List<FlyerInfo>) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Rebinding replaces the click handler and title, and reloads the image for the given
         * flyer.
         */
        fun bind(flyer: FlyerInfo) {
            binding.root.onClick {
                viewModel.onFlyerClicked(flyer)
            }
            binding.flyerTitle.text = flyer.title()

            // If either resource lookup returns null, the image load falls back to a transparent
            // drawable.
            val loadingAnimationDrawable: Drawable? =
                ResourcesCompat.getDrawable(this@HomeFragment.resources, R.drawable.swiftly_theme_loading_spinner_animated, null)

            val errorDrawable: Drawable? =
                ResourcesCompat.getDrawable(this@HomeFragment.resources, android.R.drawable.ic_dialog_alert, null)

            ImageLoaderHolder.loadFromUrl(binding.flippFlyer, flyer.imageUrl()) {
                crossfade(true)
                placeholder(loadingAnimationDrawable ?: ColorDrawable(Color.TRANSPARENT))
                error(errorDrawable ?: ColorDrawable(Color.TRANSPARENT))
                // Rounds all four corners by 8.
                transformations(RoundedCornersTransformation(8f, 8f, 8f, 8f))
            }

            val startTime = flyer.startDate()
            // The date range is written only when both start and end dates exist; otherwise
            // flyerDates keeps its previous text.
            if (startTime != null) {
                val endTime = flyer.endDate()
                if (endTime != null) {
                    binding.flyerDates.text = binding.root.context.formatDateRange(startTime.toLocalDate(), endTime.toLocalDate(), DateTimeFormatter.ofPattern("MMM dd"))
                }
            }
        }
    }

    // endregion
}

/**
 * View-type keys for the three additional rows; toPosition, getAdditionalItemViewType and
 * onCreateAdditionalViewHolder all switch on them, so they must stay distinct.
 */
private const val ITEM_VIEW_TYPE_ADDITIONAL_VIEW_ALL = 481
private const val ITEM_VIEW_TYPE_ADDITIONAL_SELECTOR_AD = 482
private const val ITEM_VIEW_TYPE_ADDITIONAL_STORE_SELECTOR = 483
