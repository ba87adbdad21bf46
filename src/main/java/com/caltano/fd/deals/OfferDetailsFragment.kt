/*
 * Shows a single deal offer and lets the user clip it, scan an item, pull to refresh it or open
 * all offers in its category. The fragment gets its presenter by injection on attach. It asks the
 * presenter to load the offer when content loads, and forwards clicks and refreshes to it with the
 * offer id and index from the navigation arguments. The presenter answers with OfferDetailsEvent
 * objects, which handleEvent applies flag by flag to the view binding, binding offer text and
 * image and restyling the clip button. All view work must happen between onCreateView and
 * onDestroyView, while the binding exists.
 */
package com.caltano.fd.deals

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import coil.transform.RoundedCornersTransformation
import com.familydollar.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pq.prestoq.databinding.OfferDetailsBinding
import com.caltano.fd.views.BaseMvpFragment
import com.caltano.framework.SwiftlyApp
import com.caltano.framework.image.ImageLoader
import common.util.getAppVersion
import common.util.ui.extensions.AndroidResources
import viewutil.hide
import ui.setOnDebouncedClickListener
import viewutil.show
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class OfferDetailsFragment: BaseMvpFragment<OfferDetailsEvent, OfferDetailsPresenter>() {
  /**
   * Set by the injector in onAttach; reading it through requirePresenter or providePresenter
   * before that throws UninitializedPropertyAccessException.
   */
  lateinit var presenter: OfferDetailsPresenter

  /**
   * Parsed once on first use; the lazy mode takes no lock, so it relies on main-thread access, and
   * requireArguments throws if the fragment has no arguments.
   */
  private val args: OfferDetailsArgs by lazy(LazyThreadSafetyMode.NONE) {
    OfferDetailsArgs.fromBundle(requireArguments())
  }

  private var binding: OfferDetailsBinding? = null
  /**
   * Written by bindOffer from each bound offer and read by getScreenName; it stays null until the
   * first offer is bound.
   */
  private var category: String? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The application context must be a SwiftlyApp or this cast throws ClassCastException; if no
    // injector is registered for this class, the safe call skips injection and presenter stays
    // uninitialized.
    val appComponent = (context.applicationContext as SwiftlyApp).injectorRegistry()
    appComponent.injectorFor(OfferDetailsFragment::class)
      ?.invoke(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val binding = OfferDetailsBinding.inflate(inflater, container, false)

    binding.layoutOfferDetailsRoot.offerDetailsScanItemButton.setOnDebouncedClickListener {
      requirePresenter().scanItem(getOfferId())
    }

    // Site id, device id and app version are read once here and captured by the refresh listener;
    // bindOffer later replaces this listener with one that reads device id and version on every
    // refresh.
    val siteId = binding.root.context.getString(R.string.swiftly_ads_site_id)
    val deviceId = AndroidResources.getDeviceId(binding.root.context)
    val appVersion = getAppVersion(binding.root.context)
    binding.offerDetailsSwipeRefreshLayout.setOnRefreshListener {
      requirePresenter().refreshOffer(siteId, getOfferId(), getOfferIndex(), deviceId, appVersion)
    }

    // canScrollVertically(-1) tests upward scrolling, so while the scroll view is below its top
    // the gesture scrolls content instead of refreshing; with no scroll view in the layout, false
    // lets a refresh start at any time.
    binding.offerDetailsSwipeRefreshLayout.setOnChildScrollUpCallback { _, _ ->
      binding.offerDetailsScrollView?.canScrollVertically(-1) ?: false
    }

    this.binding = binding
    return getBinding().root
  }

  override fun onDestroyView() {
    // Cleared before super so no views are held past destruction; any later getBinding call
    // throws.
    binding = null
    super.onDestroyView()
  }

  override fun getScrollTargetId(): Int? = R.id.offerDetailsHeaderSection

  override fun loadContent() {
    val siteId = getString(R.string.swiftly_ads_site_id)
    val offerId = getOfferId()
    val offerIndex = getOfferIndex()
    val deviceId = AndroidResources.getDeviceId(requireContext())
    val appVersion = getAppVersion(requireContext())
    requirePresenter().loadOffer(siteId, offerId, offerIndex, deviceId, appVersion)
  }

  override fun providePresenter(): OfferDetailsPresenter =
    requirePresenter()

  /**
   * The flags are not exclusive and are checked in this fixed order, so when several clip-button
   * styles are set the last one wins: clipLoading together with clipError leaves the error style.
   * Likewise enableClip with disableClip leaves the button disabled, and hideClip with showClip
   * leaves it shown while the redeemed label stays visible.
   */
  override fun handleEvent(viewState: OfferDetailsEvent) {
    with(getBinding()) {
      if (viewState.hasRefreshingState) {
        // hasRefreshingState guards the nullable refreshing value, and requireNotNull throws if
        // the flag is set without one; offer and errorState below follow the same pattern.
        offerDetailsSwipeRefreshLayout.refreshWithEvent(requireNotNull(viewState.refreshing))
      }

      if (viewState.refreshComplete) {
        offerDetailsSwipeRefreshLayout.isRefreshing = false
      }

      if (viewState.hasOffer) {
        bindOffer(requireNotNull(viewState.offer), viewState.expired)
      }

      if (viewState.expired) {
        // The cast assumes the binding's clip button is a MaterialButton; each state sets icon,
        // stroke, background, text color and label together so no style from a previous state is
        // left over.
        with(offerDetailsClipButton as MaterialButton) {
          icon = null
          strokeColor = ContextCompat.getColorStateList(requireContext(), R.color.fd_offer_details_expired)
          setBackgroundColor(AndroidResources.getColor(requireContext(), R.color.fd_offer_details_expired))
          setTextColor(AndroidResources.getColor(requireContext(), R.color.fd_offer_details_expired_text))
          text = getString(R.string.offer_details_clip_expired)
        }
      }

      if (viewState.clipped) {
        with(offerDetailsClipButton as MaterialButton) {
          icon = null
          strokeColor = ContextCompat.getColorStateList(requireContext(), R.color.fd_offer_details_clipped)
          setBackgroundColor(AndroidResources.getColor(requireContext(), R.color.fd_offer_details_clipped))
          setTextColor(AndroidResources.getColor(requireContext(), R.color.fd_offer_details_clip_text))
          text = getString(R.string.offer_details_clip_clipped)
        }
      }

      if (viewState.clipAvailable) {
        with(offerDetailsClipButton as MaterialButton) {
          icon = null
          strokeColor = ContextCompat.getColorStateList(requireContext(), R.color.fd_offer_details_clip)
          setBackgroundColor(AndroidResources.getColor(requireContext(), R.color.fd_offer_details_clip))
          setTextColor(AndroidResources.getColor(requireContext(), R.color.fd_offer_details_clip_text))
          text = getString(R.string.offer_details_clip_available)
        }
      }

      if (viewState.clipLoading) {
        with(offerDetailsClipButton as MaterialButton) {
          icon = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.fd_coupon_clip_loading_inverse_animated)
          strokeColor = ContextCompat.getColorStateList(requireContext(), R.color.fd_offer_details_loading)
          setBackgroundColor(
            AndroidResources.getColor(
              requireContext(), R.color.fd_offer_details_loading
            )
          )
          setTextColor(AndroidResources.getColor(requireContext(), R.color.fd_offer_details_clip_text))
          text = getString(R.string.offer_details_clip_loading)

          // MaterialButton places its icon among the compound drawables, so this starts the
          // animated loading icon that was just set.
          compoundDrawables
            .filterIsInstance<Animatable2Compat>()
            .forEach { it.start() }
        }
      }

      if (viewState.clipError) {
        with(offerDetailsClipButton as MaterialButton) {
          setIconResource(R.drawable.fd_coupon_clip_error_borderless)
          strokeColor = ContextCompat.getColorStateList(requireContext(), R.color.fd_offer_details_error_border)
          setBackgroundColor(
            AndroidResources.getColor(
              requireContext(), R.color.fd_offer_details_error
            )
          )
          setTextColor(AndroidResources.getColor(requireContext(), R.color.fd_offer_details_error_text))
          text = getString(R.string.offer_details_clip_error)
        }
      }

      if (viewState.hideClip) {
        layoutOfferDetailsRoot.offerDetailsRedeemed.show()
        offerDetailsClipButton.hide()
        offerDetailsClipButtonContainer.hide()
      }

      if (viewState.enableClip) {
        offerDetailsClipButton.isEnabled = true
      }

      if (viewState.disableClip) {
        offerDetailsClipButton.isEnabled = false
      }

      if (viewState.showClip) {
        offerDetailsClipButton.show()
        offerDetailsClipButtonContainer.show()
      }

      if (viewState.hasErrorState) {
        showFeedback(
          ErrorMessage.create(requireNotNull(viewState.errorState))
        )
      }

      if (viewState.hasMessage) {
        showFeedback(
          ErrorMessage.create(viewState.message)
        )
      }

      // A fetch error opens a dialog that asks the user to pull to refresh, in addition to any
      // feedback shown through showFeedback above.
      if (viewState.fetchError) {
        MaterialAlertDialogBuilder(requireContext())
          .setTitle(R.string.offer_details_fetch_error)
          .setMessage(R.string.pull_to_refresh_message)
          .show()
      }
    }
  }

  private fun bindOffer(
    offer: Offer,
    expired: Boolean
  ) {
    val siteId = getString(R.string.swiftly_ads_site_id)
    category = offer.category

    @StringRes val labelRes = when (expired) {
      true -> R.string.offer_details_expired_format
      false -> R.string.offer_details_expires_format
    }

    // For example, categoryName "Snacks" with category "12" picks the category-specific text
    // filled with "Snacks". An empty categoryName or category "*" picks the general text, which is
    // still formatted with categoryName.
    @StringRes val seeAllRes = if (offer.categoryName != "" && offer.category != "*") {
      R.string.offer_details_see_all_cta_format
    } else {
      R.string.offer_details_see_all_general_cta_format
    }

    // Expiration dates are shown in Pacific time.
    val expirationTime = offer.expiration.atZoneSameInstant(ZoneId.of("America/Los_Angeles"))
    // Because of the zone shift, an expiration at 05:00 UTC falls on the previous calendar day in
    // Pacific time, so the label shows that earlier MM/dd.
    with(getBinding().layoutOfferDetailsRoot) {
      offerDetailsDecoration
        .applyDecoration(offer.decorationText, offer.decorationColor)
      offerDetailsValueText.text = offer.valueText
      offerDetailsBrand.text = offer.brand
      offerDetailsExpiration.text =
        getString(labelRes, expirationTime.format(DateTimeFormatter.ofPattern("MM/dd")))
      // Redeemed text is written only when redeemedDate is present; otherwise the label keeps
      // whatever text it already had.
      offer.redeemedDate?.let {
        offerDetailsRedeemed.text =
          getString(R.string.offer_details_redeemed_date_format, it.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")))
      }
      offerDetailsDescription.text = offer.description
      offerDetailsSeeAllCta.text = String.format(getString(seeAllRes), offer.categoryName)
      offerDetailsSeeAllCta.setOnDebouncedClickListener {
        requirePresenter().seeAllOffer(siteId, offer.category)
      }

      // Visibility follows showSeeAll alone, independent of which text was chosen above.
      if (offer.showSeeAll) {
        offerDetailsSeeAllCta.show()
      } else {
        offerDetailsSeeAllCta.hide()
      }

      offerDetailsTermsAndConditions.text = offer.terms
      // Replaces the refresh listener set in onCreateView; this one fetches the device id and app
      // version on each refresh.
      getBinding().offerDetailsSwipeRefreshLayout.setOnRefreshListener {
        requirePresenter().refreshOffer(siteId, getOfferId(), getOfferIndex(), AndroidResources.getDeviceId(requireContext()), getAppVersion(requireContext()))
      }

      // Captures this offer's clipId, so the clip button does nothing from this code until an
      // offer has been bound.
      getBinding().offerDetailsClipButton.setOnDebouncedClickListener {
        requirePresenter().clipOffer(offer.clipId, getScreenName())
      }

      with(offerDetailsImage) {
        val placeholderDrawable =
          AndroidResources.getDrawable(requireContext(), R.drawable.ic_deals)
        // The corner radius is a pixel value from a dimension resource. If ic_deals cannot be
        // loaded the placeholder falls back to transparent, and a failed load also shows
        // transparent.
        val corner = this@OfferDetailsFragment.resources.getDimension(R.dimen.swiftly_ads_ad_corner_radius)
        ImageLoader.load(offerDetailsImage, offer.imageUrl) {
          transformations(RoundedCornersTransformation(corner))
          crossfade(true)
          placeholder(placeholderDrawable ?: ColorDrawable(Color.TRANSPARENT))
          error(ColorDrawable(Color.TRANSPARENT))
        }
      }

      // Gives accessibility services a short summary: brand "B" with value "$1 off" reads as "B,
      // offer $1 off".
      offerDetailsHeaderSection.contentDescription = "${offer.brand}, offer ${offer.valueText}"
      applyScrollTarget()
    }
  }

  fun getOfferId(): String = args.offerId

  fun getOfferIndex(): Int = args.offerIndex

  /**
   * Depends on bindOffer having set category; before any offer is bound, the no-category screen
   * name is returned.
   */
  fun getScreenName(): String = when {
    category != null -> getString(R.string.offer_details_fragment_screen_name)
    else -> getString(R.string.offer_details_no_category_screen_name)
  }

  /**
   * Throws IllegalStateException with this message when called outside the view lifecycle,
   * including from listeners that fire after onDestroyView.
   */
  fun getBinding(): OfferDetailsBinding =
    checkNotNull(binding) { "Must access between onCreateView and onDestroyView" }

  fun requirePresenter(): OfferDetailsPresenter =
    presenter
}
