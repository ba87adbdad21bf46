/*
 * Claimed-offers wallet tab that sends offer-detail and browse actions to navigation destinations,
 * tagging detail opens with the claimed origin, and builds its info dialog from the current
 * context.
 */
package com.caltano.fd.wallet

import androidx.appcompat.app.AlertDialog

import dialogs.buildOfferDialog

import offerorigin.OfferOrigin

import offertabs.ClaimedOffersTabFragment

import walletnav.ClaimedOffersArgs
import walletnav.ClaimedOffersDirections

/**
 * The tab that displays offers that are claimed
 */
class FDClaimedOffersFragment : ClaimedOffersTabFragment() {
    /**
     * Parsed only on first access and without locking, so it should be read from one thread;
     * requireArguments throws if the fragment has no arguments bundle.
     */
    private val claimArgs = lazy(LazyThreadSafetyMode.NONE) {
        ClaimedOffersArgs.fromBundle(requireArguments())
    }

    override fun openOfferDetails(offerId: String, modifierId: String?) {
        navigate(ClaimedOffersDirections.actionToOfferDetail(offerId, OfferOrigin.claimed()))
    }

    override fun browseOffers() {
        navigate(ClaimedOffersDirections.actionToOfferList())
    }

    override fun createInfoDialog(): AlertDialog? {
        // Returns null while the fragment has no context, and the trailing lambda passed to the
        // dialog builder is empty.
        return context?.let { context ->
            buildOfferDialog(
                context,
                analyticsScreen()
            ) {
            }
        }
    }
}
