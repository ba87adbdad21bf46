/*
 * Shows a wallet screen as one RecyclerView: a loyalty card row at the top, then optional section
 * rows (no-internet notice, clipped-offer progress, clipped offers or their empty state, redeemed
 * offers or their empty state, last-updated time), or a single login row instead of all of them.
 * MVI view events arrive in render, which calls the OffersAdapter mutators in a fixed order. Each
 * mutator changes adapter state and then sends narrow notify calls worked out from the section's
 * position before and after the change. Positions are never stored; they are recomputed on each
 * call from which sections are present. The fragment owns one barcode bitmap that the card row
 * displays and that is recycled on each re-render and when the view is destroyed.
 */
package com.caltano.fd.wallet

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import animation.FadeItemAnimator
import barcode.BarcodeData
import barcode.format
import bindings.ClippedProgressBinding
import bindings.DealsPreviewBinding
import bindings.LastUpdatedBinding
import bindings.LoginRequiredBinding
import bindings.NoOffersBinding
import bindings.WalletCardBinding
import bindings.WalletFragmentBinding
import cards.CardFormatter
import cards.group
import com.familydollar.R
import com.caltano.fd.deals.DealRowLayout
import com.caltano.feature.offers.android.ui.OfferView
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import display.showIf
import errors.reportException
import analytics.Analytics
import logging.Logger
import loyalty.LoyaltyCardNavigator
import mvi.BaseMviFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import lh.Offer
import rendering.BarcodeRenderer
import screen.screenSize
import tracking.trackOfferTapped
import ui.formatLastUpdated
import viewutil.hide
import app.common.ui.extensions.invisible
import ui.onDealRowsReady
import ui.setOnDebouncedClickListener as setOnClickDebounced
import viewutil.show
import wallet.WalletContract
import wallet.WalletRoute
import wallet.WalletViewModel
import wallet.classifyLoyaltyCardChange
import java.text.NumberFormat
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Locale

/**
 * Implements OfferView.OfferInteractionListener so the offer cards inside the preview rows report
 * taps back to this fragment.
 */
class WalletFragment : BaseMviFragment<WalletContract.ViewEvent, WalletContract.ScreenState>(), OfferView.OfferInteractionListener {

  /**
   * Assigned in onAttach and used as the analytics screen name in onCardClick; reading it before
   * attach throws because it is lateinit.
   */
  lateinit var screenName: String
  /**
   * Besides handling events, the view model keeps the formatted lifetime savings text so it can be
   * restored when the view is recreated.
   */
  val viewModel by viewModel<WalletViewModel>()

  /**
   * Created with the fragment rather than the view, so its section state outlives onDestroyView
   * and is attached again to the new RecyclerView in onCreateView.
   */
  private val adapter = OffersAdapter()

  /**
   * Shared between renderBarcode, which recycles and replaces it, and WalletCardHolder, which puts
   * it into the card's image view.
   */
  private var barcodeBitmap: Bitmap? = null
  private var _binding: WalletFragmentBinding? = null
  /**
   * Throws outside the view lifetime, because _binding is set in onCreateView and cleared in
   * onDestroyView.
   */
  val binding: WalletFragmentBinding
    get() = checkNotNull(_binding) { "Must access between onCreateView and onDestroyView" }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    screenName = getString(R.string.wallet_fragment_screen_name)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = WalletFragmentBinding.inflate(inflater, container, false)
    binding.also { binding ->
      binding.walletLifeTimeSavings.value.text = viewModel.lifetimeSavings
      binding.walletLifeTimeSavings.root.showIf(viewModel.lifetimeSavings.isNotEmpty())

      binding.contents.adapter = adapter
      binding.contents.itemAnimator = FadeItemAnimator().also { animator ->
        animator.addDuration = binding.root.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        animator.removeDuration = binding.root.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        animator.changeDuration = binding.root.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        animator.moveDuration = binding.root.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
      }
    }

    // The inflated root is the swipe-refresh container; the cast throws ClassCastException if the
    // layout root is any other type.
    val refreshLayout = binding.root as SwiftlySwipeRefreshLayout
    refreshLayout.isEnabled = true
    refreshLayout.setOnRefreshListener { viewModel.refresh() }
    return refreshLayout
  }

  override fun onDestroyView() {
    // Recycles the barcode bitmap while the card views may still reference it, before the binding
    // is dropped.
    clearBarcode()
    _binding = null
    super.onDestroyView()
  }

  /**
   * Keeps the data for each wallet section and maps it to adapter positions; every public mutator
   * compares position before and after its change to choose between insert, remove and change
   * notifications.
   */
  inner class OffersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loginRequired: Boolean = false
    private var loyaltyCard: WalletContract.LoyaltyCardData? = null
    private var noInternet: Boolean = false
    private var progress: WalletContract.ProgressUpdate? = null

    /**
     * Null means the section has not loaded yet and shows nothing; an empty list means it loaded
     * with no offers and shows the empty-state row instead.
     */
    private var offers: MutableList<Offer>? = null
    private var redeemedOffers: MutableList<Offer>? = null
    private var lastUpdated: OffsetDateTime? = null

    /**
     * The loyalty card is always row 0; nothing in the adapter reassigns this.
     */
    private var loyaltyCardPosition: Int = 0

    // Position reported for a section that is not shown
    private val noPosition: Int = -1

    // region Item mutations

    fun setOffers(newOffers: List<Offer>, replace: Boolean) {
      // The empty row and the offers row depend on the same list being empty or not, so at most
      // one of them is present; any empty row is announced as removed before offers are added.
      val emptyPosition = emptyOffersPosition
      if (!emptyPosition.isNoPosition) {
        notifyItemRemoved(emptyPosition)
      }
      // Read before the list changes, so it is noPosition when the list was null or empty.
      val oldPosition = offersPosition

      val offers = offers ?: mutableListOf<Offer>().also { this.offers = it }
      if (replace) offers.clear()
      newOffers.forEach(offers::add)

      // The whole list is one row. For example, 0 offers followed by 3 gives an insert, and 3
      // followed by 2 more gives a change at the same position.
      val added = offersPosition
      if (added.isNoPosition) return

      // Returns without notifying when the section stays hidden, for example while login is
      // required.
      when {
        oldPosition.isNoPosition -> notifyItemInserted(added)
        else -> notifyItemChanged(added)
      }
    }

    /**
     * Works the same way as setOffers, but for the redeemed list and its empty row.
     */
    fun setRedeemedOffers(newOffers: List<Offer>, replace: Boolean) {
      val emptyPosition = emptyRedeemedPosition
      if (!emptyPosition.isNoPosition) {
        notifyItemRemoved(emptyPosition)
      }
      val oldPosition = redeemedOffersPosition

      val redeemedOffers = redeemedOffers ?: mutableListOf<Offer>().also { this.redeemedOffers = it }
      if (replace) redeemedOffers.clear()
      newOffers.forEach(redeemedOffers::add)

      val updatedPosition = redeemedOffersPosition
      if (updatedPosition.isNoPosition) return
      if (oldPosition.isNoPosition) {
        notifyItemInserted(updatedPosition)
      } else {
        notifyItemChanged(updatedPosition)
      }
    }

    /**
     * Leaves loginRequired and loyaltyCard as they are and rebinds everything, because several
     * rows may disappear at once.
     */
    fun clearAll() {
      lastUpdated = null
      offers = null
      redeemedOffers = null
      progress = null
      noInternet = false

      notifyDataSetChanged()
    }

    fun setEmptyOffers() {
      // Returns early only when an empty list is already in place; a null list means nothing has
      // loaded yet, so it goes on.
      if (offers?.isEmpty() == true) return

      // Announces removal of the offers row while the old list is still in place, so its position
      // is still computed correctly.
      removeOffers()
      val oldEmptyPosition = emptyOffersPosition
      // An empty list, not null, is what makes EMPTY_OFFERS_SECTION present.
      offers = mutableListOf()
      val newEmptyPosition = emptyOffersPosition
      // Nothing to announce when the row is hidden both before and after, for example while login
      // is required or the card is unverified.
      if (oldEmptyPosition.isNoPosition && newEmptyPosition.isNoPosition) return

      when {
        oldEmptyPosition.isNoPosition -> notifyItemInserted(newEmptyPosition)
        newEmptyPosition.isNoPosition -> notifyItemRemoved(oldEmptyPosition)
        else -> notifyItemChanged(newEmptyPosition)
      }
    }

    /**
     * Works the same way as setEmptyOffers, but for the redeemed list.
     */
    fun setEmptyRedeemedOffers() {
      if (redeemedOffers?.isEmpty() == true) return

      removeRedeemed()
      val oldEmptyPosition = emptyRedeemedPosition
      redeemedOffers = mutableListOf()
      val newEmptyPosition = emptyRedeemedPosition
      if (oldEmptyPosition.isNoPosition && newEmptyPosition.isNoPosition) return

      when {
        oldEmptyPosition.isNoPosition -> notifyItemInserted(newEmptyPosition)
        newEmptyPosition.isNoPosition -> notifyItemRemoved(oldEmptyPosition)
        else -> notifyItemChanged(newEmptyPosition)
      }
    }

    fun setLoginRequired(value: Boolean) {
      // Login state hides or restores every row, so when it changes the adapter notifies a full
      // data set change.
      if (loginRequired == value) return

      loginRequired = value
      notifyDataSetChanged()
    }

    // Only acts when the connection state disagrees with the shown no-internet row
    fun setNoInternet(connected: Boolean) {
      // noInternet is true while the row is shown. For example, connected true with noInternet
      // true goes on and removes the row; connected true with noInternet false returns at once.
      if (connected != noInternet) return

      val oldNoInternetPosition = noInternetPosition
      noInternet = !connected

      val updatedNoInternetPosition = noInternetPosition
      if (oldNoInternetPosition.isNoPosition && updatedNoInternetPosition.isNoPosition) return
      when {
        oldNoInternetPosition.isNoPosition -> notifyItemInserted(updatedNoInternetPosition)
        updatedNoInternetPosition.isNoPosition -> notifyItemRemoved(oldNoInternetPosition)
        else -> notifyItemChanged(updatedNoInternetPosition)
      }
    }

    fun setLastUpdated(value: OffsetDateTime) {
      // Equal timestamps do nothing. Otherwise the row is inserted the first time it becomes
      // visible and changed afterwards.
      if (lastUpdated == value) return

      val oldPosition = lastUpdatedPosition
      lastUpdated = value

      val position = lastUpdatedPosition
      if (position.isNoPosition) return
      when {
        oldPosition.isNoPosition -> notifyItemInserted(position)
        else -> notifyItemChanged(position)
      }
    }

    fun setProgress(value: WalletContract.ProgressUpdate) {
      // Works the same way as setLastUpdated, for the progress row.
      if (progress == value) return

      val oldProgressPosition = progressPosition
      progress = value

      val updatedProgress = progressPosition
      if (updatedProgress.isNoPosition) return
      when {
        oldProgressPosition.isNoPosition -> notifyItemInserted(updatedProgress)
        else -> notifyItemChanged(updatedProgress)
      }
    }

    fun setLoyaltyCard(value: WalletContract.LoyaltyCardData) {
      if (loyaltyCard == value) return

      // The old count is taken before storing the card in cases 0 and 2 and after storing it in
      // case 1, so each range covers the rows that existed or now exist after the card. Any other
      // result stores nothing.
      when (classifyLoyaltyCardChange(loyaltyCard, value)) {
        0 -> {
          val oldItemCount = itemCount

          loyaltyCard = value

          notifyItemChanged(loyaltyCardPosition)
          // For example, 5 rows before the change means removal of positions 1 through 4 (4
          // items), leaving only the card row.
          notifyItemRangeRemoved(loyaltyCardPosition + 1, oldItemCount - 1)
        }
        1 -> {
          loyaltyCard = value
          notifyItemChanged(loyaltyCardPosition)
          // itemCount is read after the assignment, so the inserted range matches the rows the new
          // card makes visible.
          notifyItemRangeInserted(loyaltyCardPosition + 1, itemCount - 1)
        }
        2 -> {
          val oldItemCount = itemCount
          loyaltyCard = value
          notifyItemChanged(loyaltyCardPosition)
          notifyItemRangeRemoved(loyaltyCardPosition + 1, oldItemCount - 1)
        }
      }
    }

    // endregion
    // region Positions

    private val Int.isNoPosition: Boolean
      get() = this == noPosition

    /**
     * Each has* check tests for null before the list is dereferenced with !!, and the offers and
     * redeemed sections are split by list emptiness into the real row and the empty row.
     */
    private fun isPresent(section: Int): Boolean = when (section) {
      LAST_UPDATED_SECTION -> hasLastUpdated
      NO_INTERNET_SECTION -> noInternet
      OFFERS_SECTION -> hasOffers && offers!!.isNotEmpty()
      REDEEMED_SECTION -> hasRedeemedOffers && redeemedOffers!!.isNotEmpty()
      PROGRESS_SECTION -> hasProgress
      EMPTY_OFFERS_SECTION -> hasOffers && offers!!.isEmpty()
      EMPTY_REDEEMED_SECTION -> hasRedeemedOffers && redeemedOffers!!.isEmpty()
      else -> false
    }

    /**
     * Section constants sort in display order, so a row's position is 1, for the card, plus the
     * number of present sections with smaller constants. For example, with progress and offers
     * present, the offers row is at 1 + 1 = 2.
     */
    private fun positionOf(section: Int): Int = 1 + (NO_INTERNET_SECTION until section)
        .filter(::isPresent)
        .count()

    /**
     * A null card still lets sections show; only a card whose isVerified is false hides them all.
     */
    private fun sectionPosition(section: Int): Int =
        if (isPresent(section) && loyaltyCard?.isVerified != false) positionOf(section)
        else noPosition

    private val emptyOffersPosition: Int
      get() = sectionPosition(EMPTY_OFFERS_SECTION)

    private val emptyRedeemedPosition: Int
      get() = sectionPosition(EMPTY_REDEEMED_SECTION)

    private val lastUpdatedPosition: Int
      get() = sectionPosition(LAST_UPDATED_SECTION)

    private val noInternetPosition: Int
      get() = sectionPosition(NO_INTERNET_SECTION)

    private val offersPosition: Int
      get() = sectionPosition(OFFERS_SECTION)

    private val progressPosition: Int
      get() = sectionPosition(PROGRESS_SECTION)

    private val redeemedOffersPosition: Int
      get() = sectionPosition(REDEEMED_SECTION)

    /**
     * Announces removal using the position computed from the current list, and returns that
     * position or noPosition.
     */
    private fun removeOffers(): Int {
      val position = offersPosition
      if (!position.isNoPosition) {
        notifyItemRemoved(position)
      }
      return position
    }

    private fun removeRedeemed(): Int {
      val position = redeemedOffersPosition
      if (!position.isNoPosition) {
        notifyItemRemoved(position)
      }
      return position
    }

    // endregion
    // region adapter introspection

    private val hasOffers: Boolean
      get() = offers != null && !loginRequired

    private val hasProgress: Boolean
      get() = progress != null && !loginRequired

    private val hasRedeemedOffers: Boolean
      get() = redeemedOffers != null && !loginRequired

    private val hasLastUpdated: Boolean
      get() = lastUpdated != null && !loginRequired

    override
    fun getItemCount(): Int {

      // In login mode the only row is the login prompt.
      if (loginRequired) return 1

      // An unverified card shows on its own, which matches sectionPosition reporting noPosition
      // for every section.
      if (loyaltyCard?.isVerified == false) return 1

      var items = 1
      // The range spans all seven section constants, from NO_INTERNET_SECTION to
      // LAST_UPDATED_SECTION.
      items += (NO_INTERNET_SECTION..LAST_UPDATED_SECTION).count(::isPresent)
      return items
    }

    override
    fun getItemViewType(position: Int): Int {
      // Position is ignored in login mode because getItemCount reports a single row.
      if (loginRequired) return LOGIN_TYPE

      // Hidden sections report -1, which never equals a real position, so each position matches
      // exactly one present section or the card at 0.
      return when (position) {
        loyaltyCardPosition -> LOYALTY_TYPE
        noInternetPosition -> NO_INTERNET_TYPE
        progressPosition -> PROGRESS_TYPE
        emptyOffersPosition -> EMPTY_OFFERS_TYPE
        offersPosition -> OFFERS_TYPE
        emptyRedeemedPosition -> EMPTY_REDEEMED_TYPE
        redeemedOffersPosition -> REDEEMED_TYPE
        lastUpdatedPosition -> LAST_UPDATED_TYPE
        else -> throw IllegalArgumentException("no view type for position: $position")
      }
    }

    // endregion
    // region binding

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      // Rows with static content (no offers, no redeemed offers, no internet) need no binding;
      // checkNotNull holds because a preview holder only exists where its list is present.
      when (holder) {
        is WalletCardHolder -> holder.bind(loyaltyCard)
        is ClippedProgressHolder -> holder.bind(progress)
        is NoOffersHolder -> Unit
        is ClippedDealsHolder -> holder.bindOffers(checkNotNull(offers))
        is NoRedeemedOffersHolder -> Unit
        is RedeemedDealsHolder -> holder.bindOffers(checkNotNull(redeemedOffers))
        is LastUpdatedHolder -> holder.bind(lastUpdated)
        is NoInternetHolder -> Unit
        is LoginRequiredHolder -> holder.bindButtons()
        else -> throw IllegalArgumentException("Unknown holder type: ${holder::class}")
      }
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val layoutInflater = LayoutInflater.from(parent.context)
      val holder: RecyclerView.ViewHolder
      when (viewType) {
        LOYALTY_TYPE -> holder = WalletCardHolder(WalletCardBinding.inflate(layoutInflater, parent, false))
        NO_INTERNET_TYPE -> holder = NoInternetHolder(layoutInflater.inflate(R.layout.no_internet, parent, false))
        PROGRESS_TYPE -> holder = ClippedProgressHolder(ClippedProgressBinding.inflate(layoutInflater, parent, false))
        OFFERS_TYPE -> holder = ClippedDealsHolder(DealsPreviewBinding.inflate(layoutInflater, parent, false))
        EMPTY_OFFERS_TYPE -> holder = NoOffersHolder(NoOffersBinding.inflate(layoutInflater, parent, false))
        REDEEMED_TYPE -> holder = RedeemedDealsHolder(DealsPreviewBinding.inflate(layoutInflater, parent, false))
        EMPTY_REDEEMED_TYPE -> holder = NoRedeemedOffersHolder(layoutInflater.inflate(R.layout.fd_no_offers_redeemed_compact, parent, false))
        // Returns straight away instead of assigning to holder; both ways give the same result.
        LAST_UPDATED_TYPE -> return LastUpdatedHolder(LastUpdatedBinding.inflate(layoutInflater, parent, false))
        LOGIN_TYPE -> holder = LoginRequiredHolder(LoginRequiredBinding.inflate(layoutInflater, parent, false))
        else -> throw IllegalStateException("unknown type $viewType")
      }
      return holder
    }

    // endregion
  }

  /**
   * Static layout with no binding or click handling.
   */
  private inner class NoInternetHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  inner class LoginRequiredHolder(private val binding: LoginRequiredBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs on every bind and replaces the listeners; the close control is always hidden.
     */
    fun bindButtons() {
      binding.loginRequiredClose.hide()
      binding.loginRequiredPrimaryButton.setOnClickDebounced { viewModel.onLoginClicked() }
      binding.loginRequiredSecondaryButton.setOnClickDebounced { viewModel.onSignUpClicked() }
    }
  }

  inner class WalletCardHolder(private val binding: WalletCardBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A verified card shows the barcode and number; an unverified card shows either the error card
     * or the verification prompt, depending on requiresAction; a null card shows the loading
     * state.
     */
    fun bind(card: WalletContract.LoyaltyCardData?) {
      when {
        card != null && card.isVerified -> {
          binding.root.setOnClickDebounced { viewModel.onLoyaltyCardTapped() }
          // A verified card must have an account number, otherwise checkNotNull throws here.
          val number = checkNotNull(card.accountNumber)
          // The shared bitmap is rendered before it is put into the image view.
          renderBarcode(card.barcodeValue, card.barcodeData)
          binding.card.barcode.setImageBitmap(barcodeBitmap)
          // Non-blank numbers are masked and grouped with spaces; a blank number is shown
          // unchanged.
          if (number.isNotBlank()) {
            binding.card.cardNumber.text = CardFormatter.mask(number).group(' ')
          } else {
            binding.card.cardNumber.text = number
          }

          // Every branch sets the visibility and listener of every view, because a recycled holder
          // may still show the state from an earlier bind.
          binding.walletLoadingCard.hide()
          binding.walletVerifiedCard.show()
          binding.walletUnverifiedCard.hide()
          binding.walletUnverifiedTitle.hide()
          binding.walletUnverifiedCallToAction.hide()
          binding.walletFooter.show()
          binding.walletErrorCard.hide()
          binding.walletUnverifiedCallToAction.setOnClickListener(null)
        }
        card != null -> {
          // A card that needs action shows the error card and routes taps to the card screen
          // rather than to verification.
          if (card.requiresAction) {
            binding.root.setOnClickDebounced { viewModel.onLoyaltyCardTapped() }
            binding.walletUnverifiedCallToAction.setOnClickListener(null)

            binding.walletLoadingCard.hide()
            binding.walletVerifiedCard.hide()
            binding.walletUnverifiedTitle.hide()
            binding.walletUnverifiedCard.hide()
            binding.walletUnverifiedCallToAction.hide()
            binding.walletFooter.hide()
            binding.walletErrorCard.show()
          } else {
            binding.root.setOnClickDebounced { viewModel.onVerifyCardTapped() }
            binding.walletUnverifiedCallToAction.setOnClickDebounced { viewModel.onVerifyCardTapped() }

            binding.walletLoadingCard.hide()
            binding.walletVerifiedCard.hide()
            binding.walletUnverifiedTitle.show()
            binding.walletUnverifiedCard.show()
            binding.walletUnverifiedCallToAction.show()
            binding.walletFooter.hide()
            binding.walletErrorCard.hide()
          }
        }
        else -> {
          // The loading state clears the root listener so taps do nothing until a card arrives.
          binding.root.setOnClickListener(null)
          binding.walletLoadingCard.show()
          binding.walletVerifiedCard.hide()
          binding.walletUnverifiedCard.hide()
          binding.walletUnverifiedCallToAction.hide()
          binding.walletErrorCard.hide()
          binding.walletUnverifiedTitle.hide()
          binding.walletFooter.show()
          binding.walletUnverifiedCallToAction.setOnClickListener(null)
        }
      }
    }
  }

  inner class ClippedProgressHolder(private val binding: ClippedProgressBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A completed update hides the "more" section and its listener; an unfinished one shows it and
     * links it to the clipped offers; null hides everything.
     */
    fun bind(update: WalletContract.ProgressUpdate?) {
      when {
        update != null && update.completed -> {
          binding.clippedOfferProgressLayout.show()
          binding.clippedMoreSection.hide()
          binding.clippedMoreSection.setOnClickListener(null)
          binding.clippedOfferProgressLayout.used = update.used
          binding.clippedOfferProgressLayout.unused = update.unused
        }
        update != null -> {
          binding.clippedOfferProgressLayout.show()
          binding.clippedMoreSection.show()
          binding.clippedMoreSection.setOnClickDebounced { viewModel.showOffers(true) }
          binding.clippedOfferProgressLayout.used = update.used
          binding.clippedOfferProgressLayout.unused = update.unused
        }
        else -> {
          binding.clippedOfferProgressLayout.hide()
          binding.clippedMoreSection.hide()
          binding.clippedMoreSection.setOnClickListener(null)
        }
      }
    }
  }

  /**
   * Base for the clipped and redeemed previews: it fills each row with two offer cards once at
   * creation, and subclasses set the limit, header format and buttons before calling bindOffers.
   */
  abstract inner class DealsPreviewHolder(val binding: DealsPreviewBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
      // The half-margin theme dimension, converted to pixels, is the spacing for every card.
      val UNDEF_SPACE = R.dimen.swiftly_theme_margin_half.spacing()

      binding.row1.addWeightedView(createOfferCard(binding.root), 6, UNDEF_SPACE)
      binding.row1.addWeightedView(createOfferCard(binding.root), 6, UNDEF_SPACE)
      binding.row2.addWeightedView(createOfferCard(binding.root), 6, UNDEF_SPACE)
      binding.row2.addWeightedView(createOfferCard(binding.root), 6, UNDEF_SPACE)
      onDealRowsReady()
    }

    /**
     * Treats the receiver Int as a dimension resource ID and truncates the pixel value.
     */
    protected fun Int.spacing(): Int =
        binding.root.context.resources.getDimension(this)
        .toInt()

    private fun createOfferCard(view: View): View {
      val inflater = LayoutInflater.from(view.context)
      return inflater.inflate(R.layout.item_offer_card, view as ViewGroup, false)
    }

    abstract val previewLimitFormat: String
    abstract val previewLimit: Int
    abstract val spanCount: Int

    open fun bindOffers(offers: List<Offer>) {
      val group = itemView as ViewGroup
      group.show()

      // For example, 7 clipped offers with limit 4 gives a header formatted with 7 and 4 cards
      // filled; with 1 offer, only one card is filled.
      val topRowCount = offers.size.coerceAtMost(previewLimit)
      binding.topRow.text = String.format(previewLimitFormat, offers.size)

      // Only DealRowLayout views that are direct children of the item view are searched.
      val rows: Sequence<DealRowLayout> = group.children.filterIsInstance<DealRowLayout>()

      // The sequence is lazy, so each row is hidden and its cards made invisible just before they
      // are visited below; a row becomes visible again only when one of its cards is shown.
      val rowItems = rows
          .onEach { it.hide() }
          .flatMap { it.children }
          .onEach { it.invisible() }

      rowItems.forEachIndexed { index, view ->
        if (index < topRowCount) {
          val offerView = view.requireViewById<OfferView>(R.id.offerView)
          // Redeemed offers get state 4 and all others state 3.
          offerView.bindOffer(offers[index], state = if (offers[index].shopperOffer?.isRedeemed == true) 4 else 3)
          offerView.interactionListener = this@WalletFragment
          view.show()
          (view.parent as ViewGroup).show()
        }
      }
      binding.itemFdDealsAllCouponsBottom.dealsSeeAllButton.show()
    }
  }

  inner class ClippedDealsHolder(private val innerBinding: DealsPreviewBinding) : DealsPreviewHolder(innerBinding) {

    override val previewLimit: Int = 4
    override val spanCount: Int = 3
    override val previewLimitFormat: String
      get() = getString(R.string.wallet_clipped_header_format)

    override fun bindOffers(offers: List<Offer>) {
      // The clipped preview shows the view-all container, and both its header and its button open
      // the full clipped list.
      binding.dealsPreviewContainerViewAll.show()
      binding.itemFdDealsAllCouponsBottom.dealsSeeAllButton.text = getString(R.string.wallet_view_all_clipped)
      binding.itemFdDealsAllCouponsBottom.dealsSeeAllButton.setOnClickDebounced { viewModel.onViewAll(true, requireContext().screenSize()) }
      binding.dealsPreviewContainerHeaderContainer.setOnClickDebounced { viewModel.onViewAll(true, requireContext().screenSize()) }
      super.bindOffers(offers)
    }
  }

  inner class RedeemedDealsHolder(private val innerBinding: DealsPreviewBinding) : DealsPreviewHolder(innerBinding) {
    override val previewLimit: Int = 2
    private val redeemed: Boolean = true
    override val spanCount: Int = 4
    override val previewLimitFormat: String
      get() = getString(R.string.wallet_redeemed_header_format)

    override fun bindOffers(offers: List<Offer>) {
      // The redeemed preview hides the view-all container; its button opens the full redeemed
      // list, while its header calls showOffers(false).
      innerBinding.dealsPreviewContainerViewAll.hide()
      innerBinding.itemFdDealsAllCouponsBottom.dealsSeeAllButton.text = getString(R.string.wallet_view_all_redeemed)
      innerBinding.itemFdDealsAllCouponsBottom.dealsSeeAllButton.setOnClickDebounced { viewModel.onViewAll(false, requireContext().screenSize()) }
      innerBinding.dealsPreviewContainerHeaderContainer.setOnClickDebounced { viewModel.showOffers(false) }
      super.bindOffers(offers)
    }
  }

  inner class NoOffersHolder(private val binding: NoOffersBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
      // Set once at creation because the row has no per-position data.
      binding.noOffersClipCouponsButton.setOnClickDebounced { viewModel.showOffers(true) }
    }
  }

  private inner class NoRedeemedOffersHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  private inner class LastUpdatedHolder(private val binding: LastUpdatedBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(time: OffsetDateTime?) {
      binding.text.text = when (time) {
        // Null shows a dash; other times are converted to the device's default zone before
        // formatting.
        null -> "-"
        else -> binding.root.context.formatLastUpdated(time.atZoneSameInstant(ZoneId.systemDefault()))
      }
    }
  }

  // region Lifecycle

  override fun provideScreenName(): String = getString(R.string.wallet_fragment_screen_name)

  /**
   * The view model itself serves as the screen state that the base fragment works with.
   */
  override fun provideViewModel(): WalletContract.ScreenState = viewModel

  // endregion
  // region OfferView.InteractionListener

  override fun onCardClick(pos: Int, offerId: String, offer: Offer?) {
    Analytics.trackOfferTapped(screenName, null, offerId)
    // Passes whether the tapped card's pos is 4.
    viewModel.onOfferClicked(offerId, pos == 4)
  }

  override fun onCtaClick(pos: Int, offerId: String, offer: Offer?) {
    // Taps on a card's call-to-action are only logged.
    Logger.log("User has attempted to clip a coupon in clipped/redeemed preview")
  }

  // endregion
  // region Barcode

  private fun clearBarcode() = renderBarcode(value = null, data = null)

  /**
   * Always recycles and drops the old bitmap first, so a null value or data clears the barcode;
   * otherwise it renders at full screen width and the barcode height dimension.
   */
  fun renderBarcode(value: String?, data: BarcodeData?) {
    barcodeBitmap?.recycle()
    barcodeBitmap = null
    if (value != null && data != null) {
      val width = requireContext().resources.displayMetrics.widthPixels
      val height = requireContext().resources.getDimension(R.dimen.rewards_barcode_height).toInt()
      barcodeBitmap = BarcodeRenderer.render(requireContext(), value, data.format(), width, height, false)
    }
  }

  // endregion
  // region MVI

  override fun reload() {
    viewModel.reload()
  }

  /**
   * Events are applied in a fixed order: clearing comes before setting empty or new lists, so one
   * event can reset sections and fill them again.
   */
  override fun render(event: WalletContract.ViewEvent) {
    if (event.shouldScrollToTop()) {
      binding.contents.scrollToPosition(0)
    }
    if (event.stopRefreshing()) {
      binding.pullToRefresh.isRefreshing = false
    }
    if (event.hasRefreshValue()) {
      binding.pullToRefresh.refreshWithEvent(checkNotNull(event.refreshValue))
    }
    if (event.clearOffers()) {
      // Resets the section data but keeps the card and login state.
      adapter.clearAll()
    }
    if (event.setEmptyOffers()) {
      adapter.setEmptyOffers()
    }
    if (event.setEmptyRedeemed()) {
      adapter.setEmptyRedeemedOffers()
    }
    if (event.offersUpdated()) {
      val update = checkNotNull(event.offers)
      adapter.setOffers(update.offers, update.replace)
    }
    if (event.redeemedUpdated()) {
      val update = checkNotNull(event.redeemed)
      adapter.setRedeemedOffers(update.offers, update.replace)
    }
    if (event.loyaltyChanged()) {
      adapter.setLoyaltyCard(checkNotNull(event.loyaltyCardData))
    }
    if (event.lastUpdatedChanged()) {
      adapter.setLastUpdated(checkNotNull(event.lastUpdated))
    }
    if (event.progressChanged()) {
      adapter.setProgress(checkNotNull(event.progress))
    }
    // setNoInternet takes whether the app is connected.
    if (event.noInternetCleared()) {
      // Hides the no-internet row if it is shown.
      adapter.setNoInternet(true)
    }
    if (event.noInternet()) {
      // Shows the no-internet row if it is hidden.
      adapter.setNoInternet(false)
    }
    if (event.loginRequired()) {
      adapter.setLoginRequired(true)
    }
    if (event.loyaltyCardChanged()) {
      adapter.setLoyaltyCard(checkNotNull(event.changedLoyaltyCard))
      // The card row is updated before the card screen opens.
      LoyaltyCardNavigator.open(this, checkNotNull(event.changedLoyaltyCard))
    }
    if (event.navigateToLogin()) {
      navigate(WalletRoute.toLogin())
    }
    if (event.navigateToOffers()) {
      navigate(WalletRoute.toOffers())
    }
    if (event.navigateToWallet()) {
      navigate(WalletRoute.toWallet())
    }
    if (event.showMessage()) {
      val message = checkNotNull(event.message)
      val amount = checkNotNull(event.amount).toInt()
      navigate(WalletRoute.toMessage(message, amount))
    }
    if (event.navigateToSearch()) {
      // Searches with the query "*".
      navigate(WalletRoute.toSearch("*"))
    }
    if (event.lifetimeSavingsChanged()) {
      try {
        // The value is in cents: 1234 becomes 12.34f and is formatted with the US currency format
        // as "$12.34".
        val cents = checkNotNull(event.lifetimeSavingsValue).toInt()
        val formatted = NumberFormat.getCurrencyInstance(Locale.US).format(cents / 100f)
        // Cached on the view model so onCreateView can restore it after the view is recreated.
        viewModel.lifetimeSavings = formatted
        binding.walletLifeTimeSavings.value.text = formatted
        binding.walletLifeTimeSavings.root.showIf(formatted.isNotEmpty())
      } catch (ex: NumberFormatException) {
        // If conversion throws NumberFormatException, the exception is reported and the savings
        // text stays as it was.
        reportException(ex, "Trying to update lifetime savings in wallet")
      }
    }
    // Marks the event as consumed only after all of its effects have been applied.
    viewModel.consumeEvent(event)
  }

  // endregion
  companion object {
    /**
     * View type values are distinct. The card and login types fall outside the section range used
     * in getItemCount and positionOf, so they are never counted as sections.
     */
    private const val LOYALTY_TYPE = 927
    private const val NO_INTERNET_TYPE = 928
    private const val PROGRESS_TYPE = 929
    private const val OFFERS_TYPE = 930
    private const val EMPTY_OFFERS_TYPE = 931
    private const val REDEEMED_TYPE = 932
    private const val EMPTY_REDEEMED_TYPE = 933
    private const val LAST_UPDATED_TYPE = 934
    private const val LOGIN_TYPE = 935

    /**
     * Section constants reuse the type values, so numeric order is display order, and adding a
     * section means placing its value within the 928 to 934 range.
     */
    private const val NO_INTERNET_SECTION = NO_INTERNET_TYPE
    private const val PROGRESS_SECTION = PROGRESS_TYPE
    private const val OFFERS_SECTION = OFFERS_TYPE
    private const val EMPTY_OFFERS_SECTION = EMPTY_OFFERS_TYPE
    private const val REDEEMED_SECTION = REDEEMED_TYPE
    private const val EMPTY_REDEEMED_SECTION = EMPTY_REDEEMED_TYPE
    private const val LAST_UPDATED_SECTION = LAST_UPDATED_TYPE
  }
}
