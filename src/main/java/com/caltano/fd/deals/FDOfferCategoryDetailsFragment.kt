/*
 * Offer category details screen. It reads the ad site and network ids from string resources, sets
 * its screen name when attached, sends offer taps to navigation and builds the screen's dialog.
 */
package com.caltano.fd.deals

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.familydollar.R
import dialogs.buildDialog
import navigation.OfferCategoryDetailsDirections
import offers.OfferCategoryDetailsFragment

class FDOfferCategoryDetailsFragment : OfferCategoryDetailsFragment() {


    override val siteId: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_site_id) }
    override val networkId: String by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.swiftly_ads_network_id) }
    /**
     * Set in onAttach, so reading screenName before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _screenName: String

    /**
     * The parameter argument is ignored; only offerId goes into the action.
     */
    override fun openOffer(offerId: String, parameter: String?) {
        val nav = OfferCategoryDetailsDirections.actionToOffer(offerId)
        navigate(nav)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.offer_categories_fragment_screen_name)
    }

    override val screenName: String
        get() = _screenName

    /**
     * Returns null when no context is attached. Otherwise the dialog is built with the screen name
     * and an empty callback.
     */
    override fun createDialogBuilder(): AlertDialog? =
        context?.let { buildDialog(it, screenName) { } }
}
