/*
 * Redeemed-offers wallet tab that records card taps in analytics and then hands the offer to the
 * presenter. It reports any call-to-action tap as an error. Detail navigation is tagged with the
 * redeemed origin, and "show all" opens the full offer list. The base class's action and binding
 * hooks are left empty here.
 */
package com.caltano.fd.wallet

import androidx.appcompat.app.AlertDialog

import com.caltano.feature.offers.android.ui.OfferView

import dialogs.buildOfferDialog

import offeranalytics.trackOfferCardClick

import offerbinding.OffersTabBinding

import lh.Offer

import offerorigin.OfferOrigin

import offertabs.RedeemedOffersTabFragment

import analytics.Analytics
import tracking.Reporter

import walletnav.RedeemedOffersDirections

/**
 * The tab that displays offers that are redeemed
 */
class FDRedeemedOffersFragment : RedeemedOffersTabFragment(), OfferView.OfferInteractionListener {
    override fun onCardClick(position: Int, offerId: String, offer: Offer?) {
        // Tracking runs before the presenter call, so the tap is recorded whatever the presenter
        // does next.
        Analytics.trackOfferCardClick(analyticsScreen(), "*", offerId)
        offerPresenter().onOfferSelected(offerId)
    }

    /**
     * Reaching this is treated as a bug, so it is reported instead of acting on the offer.
     */
    override fun onCtaClick(position: Int, offerId: String, offer: Offer?) {
        // should not be able to add from redeemed coupons
        Reporter.reportError("should not be able to add from redeemed coupons")
    }

    override fun openOfferDetails(offerId: String, modifierId: String?) {
        navigate(RedeemedOffersDirections.actionToOfferDetail(offerId, OfferOrigin.redeemed()))
    }

    override fun showAllOffers() {
        // Passes the same "*" value that onCardClick uses as its tracking argument.
        navigate(RedeemedOffersDirections.actionToOfferList("*"))
    }

    override fun createInfoDialog(): AlertDialog? {
        return context?.let { context ->
            buildOfferDialog(
                context,
                analyticsScreen()
            ) {
            }
        }
    }

    /**
     * Empty overrides: this tab adds no actions and no extra binding setup on top of the base tab.
     */
    override fun setUpActions() { }
    override fun configureBinding(binding: OffersTabBinding) { }
}
