/*
 * Shows the offers of one category in a two-column RecyclerView grid, with a category selector,
 * pull-to-refresh, a sort-by row, optional top and bottom ads and dialogs. A presenter drives it.
 * Between onStart and onStop the fragment listens to the presenter's event stream on the main
 * thread, and render applies each flagged part of an event to the views, the adapter or the dialog
 * field. User actions such as refresh, category pick, offer taps, sort taps and dialog OK go back
 * to the presenter as calls. OffersAdapter keeps the offer list and works out every row position
 * from which sections are visible, sending item-level notifications where it can and full
 * refreshes otherwise.
 */
package com.caltano.fd.deals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import analytics.Analytics
import dialogs.showDialog
import com.caltano.framework.data.model.ResolvableAdWrapper as AdWrapper
import com.common.ads.ui.AdRenderer
import com.common.analytics.logCategoryViewed
import com.common.analytics.logOfferCardClicked
import com.common.analytics.logSortOrderChanged
import com.common.impressions.ImpressionLoggingDelegate
import lh.Offer
import com.common.offers.model.state.list.OfferListState.StatefulOffer
import rx.addTo
import com.common.ui.extensions.addTwoColumnEvenSpacingToSection
import ui.setOnDebouncedClickListener as onSingleClick
import com.common.ui.recycler.header.DecorationHelper
import com.common.ui.recycler.header.databinding.SortBinding
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pq.prestoq.databinding.NoResultsBinding
import com.pq.prestoq.databinding.OfferCategoryDetailsBinding
import com.pq.prestoq.databinding.OffersCountBinding
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryAdState
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryDetailsEvent
import com.caltano.fd.deals.OfferCategoryDetailsContract.OfferCategoryDetailsPresenter
import com.caltano.fd.views.TextItemHorizontalSelectorView
import com.caltano.fd.views.setUpOffersGrid
import com.caltano.fd.wallet.OfferCountViewHolder
import com.caltano.feature.offers.android.ui.OfferView
import com.caltano.feature.offers.android.ui.OfferViewHolder
import com.caltano.feature.offers.android.ui.asLocation
import com.caltano.feature.offers.android.ui.updateOfferView
import com.caltano.framework.app.android.BaseFragment
import analytics.Analytics as Tracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.time.ZoneId
import org.koin.android.ext.android.inject

/**
 * Distinct view type ids for the adapter rows. On screen the rows run top ad, no-results, offer
 * count, sort-by, offers, bottom ad, which is not the numeric order here.
 */
private const val ITEM_TYPE_AD_BEFORE = 4028
private const val ITEM_TYPE_NO_RESULTS = 4029
private const val ITEM_TYPE_OFFER_COUNT = 4030
private const val ITEM_TYPE_OFFER = 4031
private const val ITEM_TYPE_AD = 4032
private const val ITEM_TYPE_SORTBY_CARD = 4033

class OfferCategoryDetailsFragment : BaseFragment(),
    OfferView.OfferInteractionListener,
    TextItemHorizontalSelectorView.OnCategorySelectedListener {
  /**
   * Set only between onCreateView and onDestroyView; read it through binding(), which throws
   * outside that window.
   */
  private var binding: OfferCategoryDetailsBinding? = null
  val presenter: OfferCategoryDetailsPresenter by inject()
  /**
   * Created once per fragment instance, so the same adapter and its offer list are attached again
   * when the view is recreated.
   */
  private var offersAdapter: OffersAdapter = OffersAdapter()
  /**
   * Holds the event subscription made in onStart; it is cleared in onStop.
   */
  private val disposables = CompositeDisposable()
  /**
   * Last sort order applied, kept so a change can be logged with its previous value; null until
   * the first sort order event.
   */
  private var sortOrder: String? = null
  /**
   * Parsed on first use; requireArguments throws if the fragment has no arguments.
   */
  private val args: OfferCategoryDetailsArgs by lazy(LazyThreadSafetyMode.NONE) {
    OfferCategoryDetailsArgs.fromBundle(requireArguments())
  }

  /**
   * Filled from presenter events and preferred over args.categoryId by categoryId().
   */
  private var categoryId: String? = null
  /**
   * Filled from presenter events; only the no-results caption reads it, while categoryName() reads
   * args alone.
   */
  private var categoryName: String? = null
  lateinit var screenName: String
  lateinit var adSiteId: String
  /**
   * Rebuilt in every onStart; render and the ad rows use it, so they rely on onStart having run
   * first.
   */
  lateinit var impressionLoggingDelegate: ImpressionLoggingDelegate

  /**
   * Turns true once an offer is opened, after which sessionSiteId() gives null to later presenter
   * starts.
   */
  private var isSearching = false
  /**
   * The single tracked dialog; each new dialog dismisses the open one before replacing it.
   */
  private var dialog: AlertDialog? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val views = OfferCategoryDetailsBinding.inflate(inflater, container, false)
    views.offerCategoryDetailsOffersRecycler.apply {
      adapter = offersAdapter
      // The adapter also serves as DecorationHelper's callback, answering its questions about
      // header rows, layout and data.
      addItemDecoration(DecorationHelper(this, offersAdapter))
      setUpOffersGrid(this)
    }

    views.offerCategoryDetailsRefreshLayout.setOnRefreshListener {
      presenter.userRequestedRefresh(adSiteId)
    }

    views.offerCategoryDetailsCategorySelector.setOnCategorySelectedListener(this)
    views.offerCategoryRefreshCategoriesText.onSingleClick(action = { presenter.userRequestedRefreshCategories() })
    // Must be stored before binding() is called on the next line, or binding() would throw.
    this.binding = views

    return binding().root
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Read here so both are set before onCreateView's refresh listener and onStart use them.
    screenName = getString(R.string.offer_categories_fragment_screen_name)
    adSiteId = getString(R.string.swiftly_ads_site_id)
  }

  override fun onStart() {
    // The category is "*" when neither an event nor the args has supplied an id.
    impressionLoggingDelegate = ImpressionLoggingDelegate(screenName).apply {
      this.updateCategory(categoryId() ?: "*")
    }

    // The subscription is made before presenter.start is called, so the stream is already observed
    // when the presenter starts.
    presenter.eventObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::render)
        .addTo(disposables)
    presenter.start(categoryName(), sessionSiteId(), getString(R.string.swiftly_ads_site_id), categoryId())
    super.onStart()
  }

  override fun onStop() {
    presenter.stop()
    // clear() disposes the subscription but leaves the composite usable for the next onStart,
    // unlike dispose().
    disposables.clear()
    super.onStop()
  }

  override fun onDestroyView() {
    // From here binding() throws until the next onCreateView.
    this.binding = null
    super.onDestroyView()
  }

  override fun onCtaClick(position: Int, offerId: String, offer: Offer?) {
    presenter.userClickedOfferAction(offerId, position.asLocation, screenName)
  }

  override fun onCardClick(position: Int, offerId: String, offer: Offer?) {
    // Logs with the current category id, which may be null, before handing the offer id to the
    // presenter; the offer object is not used.
    Tracker.logOfferCardClicked(screenName, categoryId(), offerId)
    presenter.userSelectedOffer(offerId, null)
  }

  override fun onCategorySelected(textItem: TextItemHorizontalSelectorView.TextItem) {
    presenter.userSelectedCategory(textItem.id, textItem.name, adSiteId)
  }

  /**
   * Null once an offer has been shown; otherwise the site id from the navigation args.
   */
  fun sessionSiteId() = if (isSearching) null else args.siteId

  /**
   * A blank category name in the args is passed to presenter.start as null.
   */
  fun categoryName() =
    if (args.categoryName.isBlank()) {
      null
    } else {
      args.categoryName
    }


  // Render
  fun render(event: OfferCategoryDetailsEvent) {
    // One event is applied flag by flag in this fixed order. A flag that carries a value expects
    // that value to be present, and checkNotNull throws IllegalStateException if it is missing.
    if (event.hasOfferToShow) {
      val offerId = checkNotNull(event.offerToShowId)
      showOffer(offerId)
    }

    if (event.hasCategoryId) {
      // A set flag with a null id changes nothing.
      event.categoryId?.let { categoryId ->
        if (categoryId != this.categoryId) {
          // Logs only when the id differs from the stored one; the first id always logs because
          // the field starts null.
          Tracker.logCategoryViewed(categoryId)
        }

        this.categoryId = categoryId
        // Safe only because events arrive after onStart has created the delegate.
        impressionLoggingDelegate.updateCategory(categoryId)
      }
    }

    if (event.showRefreshCategories) {
      // The refresh-categories state shows child 1 and the hide flag restores child 0; if both
      // flags arrive together, child 0 wins because it is applied second.
      binding().offerCategoryDetailsFlipper.displayedChild = 1
    }

    if (event.hideRefreshCategories) {
      binding().offerCategoryDetailsFlipper.displayedChild = 0
    }

    if (event.hasCategoryList) {
      val offerCategoryList = checkNotNull(event.categoryList)
      // The presenter's selected value marks which item starts selected.
      binding().offerCategoryDetailsCategorySelector.setItems(offerCategoryList.categories.map {
        TextItemHorizontalSelectorView.TextItem(it.id, it.name)
      }, offerCategoryList.selected)
    }

    if (event.hasCategoryName) {
      // A null name keeps the previous one.
      event.categoryName?.let { categoryName ->
        this.categoryName = categoryName
      }
    }

    if (event.hasRefreshing) {
      // A true or false state goes through updateRefreshing, while stopRefreshing below forces the
      // spinner off.
      binding().offerCategoryDetailsRefreshLayout.updateRefreshing(checkNotNull(event.refreshing))
    }

    if (event.stopRefreshing) {
      binding().offerCategoryDetailsRefreshLayout.isRefreshing = false
    }

    if (event.hasOffersReset) {
      // In one event the reset runs before a single added offer and before a full list, so either
      // of those lands on the reset state.
      offersAdapter.resetOffers(event.loading)
    }

    if (event.hasNewOffer) {
      offersAdapter.addOffer(checkNotNull(event.newOffer))
    }

    if (event.hasOfferList) {
      offersAdapter.setOffers(checkNotNull(event.offerList))
    }

    if (event.showNoInternet) {
      showNoInternetDialog()
    }

    if (event.showError) {
      showErrorDialog()
    }

    if (event.showInfoDialog) {
      // Closes any open dialog first and stores the new one, so the next dismissDialog can close
      // it; its callback does nothing.
      dismissDialog()

      dialog = Analytics.showDialog(
          requireContext(),
          screenName
      ) { }
    }

    if (event.hasOfferModeChange) {
      // An offer id not in the adapter is ignored by updateOfferMode.
      checkNotNull(event.offerModeChange).let { offerMode ->
        offersAdapter.updateOfferMode(offerMode.offerId, offerMode.offerMode)
      }
    }

    if (event.hasSortOrder) {
      // Only a change from the stored order is logged, inside onSortOrderChanged.
      checkNotNull(event.sortOrder).let {
        onSortOrderChanged(it)
      }
    }

    if (event.hasAdState) {
      offersAdapter.setAdState(checkNotNull(event.adState))
    }

    // Runs after setAdState above, so an event carrying both ends with no ads.
    if (event.clearAdState) {
      offersAdapter.setAdState(null)
    }
  }

  // view navigation
  fun showOffer(offerId: String) {
    navigate(OfferDetails.forOffer(offerId))
    // Set after navigating, so the presenter gets no site id on its next start.
    isSearching = true
  }

  /**
   * An id from events wins over the navigation args; both may be null.
   */
  fun categoryId() = categoryId ?: args.categoryId

  fun onSortOrderChanged(sortOrder: String) {
    // For example, a first order "price" logs the category (or "*"), "price" and null, and then
    // becomes the stored order.
    if (sortOrder != this.sortOrder) {
      Tracker.logSortOrderChanged(
          categoryId() ?: "*",
          sortOrder,
          this.sortOrder
      )
      this.sortOrder = sortOrder
    }
  }

  /**
   * The OK button calls userRequestedDismissError; cancelling with back closes the dialog without
   * that call.
   */
  private fun showNoInternetDialog(): AlertDialog {
    dismissDialog()
    val alertDialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
        .setTitle(R.string.swiftly_framework_no_internet_title)
        .setMessage(R.string.swiftly_framework_no_internet)
        .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ ->
          presenter.userRequestedDismissError()
        }
        .setCancelable(true)
        .create()
        .apply {
          // Stored before show so a later dismissDialog can close it.
          dialog = this
          show()
        }
    return alertDialog
  }

  private fun showErrorDialog(): AlertDialog {
    dismissDialog()
    val alertDialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
        .setTitle(R.string.generic_error_title)
        .setMessage(R.string.pull_to_refresh_message)
        .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ ->
          presenter.userRequestedDismissError()
        }
        .setCancelable(true)
        .create()

    dialog = alertDialog.apply {
      show()
    }
    return alertDialog
  }

  fun dismissDialog() {
    // Only a dialog that is still showing is dismissed; the reference is kept either way.
    if (dialog?.isShowing == true) {
      dialog?.dismiss()
    }
  }

  fun binding() = checkNotNull(binding) { "Must access between onCreateView and onDestroyView" }

  // Lays out the view group again and repeats this for every child before it is drawn.
  fun relayoutChildren(view: View) {
    // ViewPager2 and everything below it are left alone.
    if (view is ViewGroup && view !is ViewPager2) {
      view.requestLayout()
      for (child in view.children) {
        // doOnPreDraw runs once, just before the child is next drawn, so each level is relaid out
        // in turn rather than all at once.
        child.doOnPreDraw { relayoutChildren(child) }
      }
    }
  }

  inner class OffersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DecorationHelper.Callback {
    /**
     * Null means neither a top nor a bottom ad.
     */
    private var adState: OfferCategoryAdState? = null
    /**
     * While true and no ad exists, the no-results row is shown and the sort-by row is hidden.
     */
    private var isLoading = false
    /**
     * positionOf depends on this being -1: a hidden top ad gives -1, so the next shown row lands
     * at -1 + 1 = 0.
     */
    private val noPosition = -1
    private val offers = ArrayList<StatefulOffer>()

    init {
      // Ids come from getItemId below.
      setHasStableIds(true)
    }

    /**
     * These wrappers return noPosition for hidden sections, because positionOf gives the position
     * of the row before a hidden section.
     */
    private fun adAfterPosition() = if (hasAdAfter()) positionOf(ITEM_TYPE_AD) else noPosition

    private fun offersStartPosition() = if (hasOffers()) positionOf(ITEM_TYPE_OFFER) else noPosition

    private fun noResultsPosition() = if (showsNoResults()) positionOf(ITEM_TYPE_NO_RESULTS) else noPosition

    private fun offerCountPosition() = if (showsOfferCount()) positionOf(ITEM_TYPE_OFFER_COUNT) else noPosition

    /**
     * No visibility check: when the row is hidden this equals an earlier row's position, so
     * getItemViewType and getItemId test it last and earlier rows win.
     */
    private fun sortPosition() = positionOf(ITEM_TYPE_SORTBY_CARD)

    private fun adBeforePosition() = if (hasAdBefore()) positionOf(ITEM_TYPE_AD_BEFORE) else noPosition

    // Each section's position follows from the position of the section before it.
    private fun positionOf(viewType: Int): Int = when (viewType) {
      // With no ads, not loading and three offers, the top ad and no-results are -1, the count is
      // 0, sort-by is 1 and the first offer is 2. A bottom ad would be 2 + 3 = 5; without one,
      // ITEM_TYPE_AD gives 4, the last offer.
      ITEM_TYPE_AD_BEFORE -> if (hasAdBefore()) 0 else noPosition
      ITEM_TYPE_NO_RESULTS ->
        if (showsNoResults()) positionOf(ITEM_TYPE_AD_BEFORE) + 1 else positionOf(ITEM_TYPE_AD_BEFORE)
      ITEM_TYPE_OFFER_COUNT ->
        if (showsOfferCount()) positionOf(ITEM_TYPE_NO_RESULTS) + 1 else positionOf(ITEM_TYPE_NO_RESULTS)
      ITEM_TYPE_OFFER ->
        if (hasOffers()) positionOf(ITEM_TYPE_SORTBY_CARD) + 1 else positionOf(ITEM_TYPE_SORTBY_CARD)
      ITEM_TYPE_AD ->
        if (hasAdAfter()) {
          // With no offers, positionOf(ITEM_TYPE_OFFER) is the last shown row, so the ad goes one
          // after it.
          positionOf(ITEM_TYPE_OFFER) + (if (hasOffers()) offers.size else 1)
        } else {
          (if (hasOffers()) offers.size - 1 else 0) + positionOf(ITEM_TYPE_OFFER)
        }
      ITEM_TYPE_SORTBY_CARD ->
        if (showsSortBy()) positionOf(ITEM_TYPE_OFFER_COUNT) + 1 else positionOf(ITEM_TYPE_OFFER_COUNT)
      else -> throw IllegalArgumentException("unknown view type: $viewType")
    }

    private fun hasAdAfter() = adState?.bottomAd != null

    /**
     * The no-results row depends only on loading and the lack of ads, not on the offer count.
     */
    private fun showsNoResults() = !hasAdAfter() && !hasAdBefore() && isLoading

    private fun showsOfferCount() = hasOffers()

    private fun hasOffers() = offers.isNotEmpty()

    /**
     * Needs at least two offers and no loading in progress.
     */
    private fun showsSortBy() = hasOffers() && !isLoading && offers.size > 1

    private fun hasAdBefore() = adState?.topAd != null

    private fun isOfferPosition(position: Int): Boolean {
      val start = offersStartPosition()
      // With no offers the start is -1 and the size 0, so no position matches.
      return position >= start && position < start + offers.size
    }

    fun addOffer(statefulOffer: StatefulOffer) {
      // Drops the no-results row first so the positions below are taken without it.
      setLoading(false)
      val countPositionBefore = offerCountPosition()
      val showedSortBy = showsSortBy()
      offers.add(statefulOffer)
      val countPositionAfter = offerCountPosition()
      // The count row is inserted with the first offer and afterwards only changed to show the new
      // count.
      if (countPositionBefore == noPosition) {
        if (countPositionAfter != noPosition) {
          notifyItemInserted(countPositionAfter)
        }
      } else if (countPositionAfter != noPosition) {
        notifyItemChanged(countPositionAfter)
      }
      // The sort-by row appears with the second offer, above the offers.
      if (!showedSortBy && showsSortBy()) notifyItemInserted(sortPosition())
      // The new offer is the last row of the offer section.
      notifyItemInserted(offersStartPosition() + offers.size - 1)
    }

    fun resetOffers(loading: Boolean) {
      // setLoading reports its own row change even when the list is already empty.
      setLoading(loading)
      if (offers.isEmpty()) {
        return
      }

      offers.clear()
      // Count, sort-by and every offer row go at once, so a full refresh is used.
      notifyDataSetChanged()
    }

    override fun isHeader(itemPosition: Int) = getItemViewType(itemPosition) == ITEM_TYPE_SORTBY_CARD

    override fun onHeaderClicked(view: View) {
      presenter.userRequestedSortOptions()
    }

    fun setOffers(offerList: List<StatefulOffer>) {
      // Leaves loading off; an empty list leaves the adapter with no offer rows.
      resetOffers(false)
      if (offerList.isEmpty()) {
        return
      }

      offers.addAll(offerList)
      notifyDataSetChanged()
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
      // -1 means no sort-by row at or above the item, so the header is shrunk to zero height.
      if (headerPosition == -1) {
        header.layoutParams.height = 0
      }
    }

    fun setAdState(adState: OfferCategoryAdState?) {
      // Repeated equal states cause no refresh; a real change can move every position, hence the
      // full refresh.
      if (this.adState == adState) return
      this.adState = adState
      notifyDataSetChanged()
    }

    /**
     * Walks from itemPosition back to 0 and returns the nearest sort-by position, or -1. map is
     * eager, so it asks for the view type of every position down to 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int =
      (itemPosition downTo 0)
          .map { isHeader(it) to it }
          .firstOrNull { it.first }
          ?.second ?: -1

    fun updateOfferMode(offerId: String, offerMode: Int) {
      // An unknown id leaves the adapter untouched.
      val offerIndex = offers.indexOfFirst { it.offer.id == offerId }.takeIf { it >= 0 } ?: return
      offers[offerIndex] = offers[offerIndex].copy(offerMode = offerMode)
      val position = offersStartPosition() + offerIndex
      // Redraws the visible card through updateOfferView instead of a notify call.
      binding().offerCategoryDetailsOffersRecycler.updateOfferView(position, offers[offerIndex])
    }

    fun setLoading(loading: Boolean) {
      if (isLoading == loading) {
        return
      }
      // For example, with no ads and no loading, turning loading on gives before -1 and after 0,
      // so a row is inserted at 0.
      val positionBefore = noResultsPosition()
      isLoading = loading
      val positionAfter = noResultsPosition()
      // Both are -1 when an ad exists, since the row never shows then.
      if (positionBefore == positionAfter) {
        return
      }
      if (positionBefore == noPosition) {
        notifyItemInserted(positionAfter)
      } else {
        notifyItemRemoved(positionBefore)
      }
    }

    /**
     * Must equal the bottom row's position plus one, as given by positionOf.
     */
    override fun getItemCount() =
      (if (hasAdBefore()) 1 else 0) +
          (if (showsNoResults()) 1 else 0) +
          (if (showsOfferCount()) 1 else 0) +
          (if (showsSortBy()) 1 else 0) +
          (if (hasOffers()) offers.size else 0) +
          (if (hasAdAfter()) 1 else 0)

    override fun getItemId(position: Int): Long = when {
      position == adBeforePosition() -> 0L
      position == noResultsPosition() -> 1L
      position == offerCountPosition() -> 2L
      // Fixed rows use ids 0 to 5 except 3. An offer id shifts the hashCode left three bits and
      // adds 3, so its low bits are always 3. A hashCode of 5 gives 40 + 3 = 43, which never
      // matches a fixed id.
      isOfferPosition(position) -> (offers[position - offersStartPosition()].hashCode().toLong() shl 3) + 3
      position == adAfterPosition() -> 4L
      position == sortPosition() -> 5L
      else -> throw IllegalArgumentException("no item id for position $position")
    }

    override fun getItemViewType(position: Int) = when {
      position == adBeforePosition() -> ITEM_TYPE_AD_BEFORE
      position == noResultsPosition() -> ITEM_TYPE_NO_RESULTS
      position == offerCountPosition() -> ITEM_TYPE_OFFER_COUNT
      isOfferPosition(position) -> ITEM_TYPE_OFFER
      position == adAfterPosition() -> ITEM_TYPE_AD
      position == sortPosition() -> ITEM_TYPE_SORTBY_CARD
      else -> throw IllegalArgumentException("no view type for position $position")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
      (recyclerView.layoutManager as? GridLayoutManager)?.apply {
        // Offer rows take one of the two columns, and every other row spans both.
        spanCount = 2
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
          override fun getSpanSize(position: Int) = if (isOfferPosition(position)) 1 else 2
        }
      }
      // The lambdas read adapter state at each call, so spacing follows later list and ad changes.
      recyclerView.addTwoColumnEvenSpacingToSection(
          itemWidth = recyclerView.context.resources.getDimensionPixelSize(R.dimen.swiftly_offers_offer_width),
          sectionStart = { offersStartPosition() },
          hasSection = { hasOffers() },
          sectionItems = { offers },
          isInSection = { isOfferPosition(it) }
      )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      when (holder) {
        is AdViewHolder -> when (position) {
          // The holder is matched by position to the top or bottom ad; checkNotNull throws if that
          // ad is null.
          adBeforePosition() -> holder.bind(checkNotNull(adState?.topAd), offers)
          adAfterPosition() -> holder.bind(checkNotNull(adState?.bottomAd), offers)
        }
        is NoResultsViewHolder -> holder.bind(categoryName ?: "")
        is OfferCountViewHolder -> holder.bind(offers.size)
        is OfferViewHolder -> holder.bind(offers[position - offersStartPosition()], this@OfferCategoryDetailsFragment)
        is SortByViewHolder -> holder.bind(sortClickListener = presenter::userRequestedSortOptions)
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
      // Top and bottom ads share one holder type with a full-width, wrap-height container.
      ITEM_TYPE_AD_BEFORE, ITEM_TYPE_AD -> AdViewHolder(FrameLayout(parent.context).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
      })
      ITEM_TYPE_NO_RESULTS -> NoResultsViewHolder(
          NoResultsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      )
      ITEM_TYPE_OFFER_COUNT -> OfferCountViewHolder(
          OffersCountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      )
      ITEM_TYPE_OFFER -> OfferViewHolder(OfferView(parent.context))
      ITEM_TYPE_SORTBY_CARD -> SortByViewHolder(
          SortBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      )
      else -> throw IllegalArgumentException()
    }

    override fun getHeaderLayout(headerPosition: Int) = R.layout.swiftly_offers_products_bridge_item_offers_sort_by
  }

  inner class AdViewHolder(viewContainer: ViewGroup) : RecyclerView.ViewHolder(viewContainer) {
    fun bind(adWrapper: AdWrapper, statefulOffers: List<StatefulOffer>) {
      (itemView as ViewGroup)
          .apply {
            // Holders are reused, so the previously rendered ad is removed first.
            this.removeAllViews()
          }
          .apply {
            // Ad times use the America/Los_Angeles zone, and impressions go to the delegate
            // created in onStart.
            addView(
                AdRenderer.render(
                    adWrapper,
                    context,
                    ZoneId.of("America/Los_Angeles"),
                    placeholderResId = 0,
                    isHorizontalAd = false,
                    impressionLoggingDelegate = impressionLoggingDelegate,
                    onLayoutChanged = { relayoutChildren(this) }
                )
            )
            // Relaid out once after adding and again whenever the rendered ad reports a layout
            // change.
            relayoutChildren(this)
          }
    }
  }

  class NoResultsViewHolder(private val binding: NoResultsBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(categoryName: String) {
      // The caption is the formatted string with the category name, or an empty string when none
      // is known.
      binding.categoriesNoResultsCaption.text =
        itemView.resources.getString(R.string.categories_no_results_query_caption, categoryName)
    }
  }

  inner class SortByViewHolder(private val binding: SortBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(sortClickListener: () -> Unit) {
      // The debounced click calls the given listener, which here is the presenter's sort options
      // request.
      binding.itemSortBy.onSingleClick(action = {
        sortClickListener.invoke()
      })
    }
  }
}
