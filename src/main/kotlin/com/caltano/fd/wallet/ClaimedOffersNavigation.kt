/*
 * Navigation arguments and directions for the clipped coupons screen, written by hand, plus a
 * refresh-layout extension. Each direction is a private To value holding an action id and a
 * Bundle; actions without arguments get an empty Bundle.
 */
package com.caltano.fd.wallet

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import app.shared.offers.android.navigation.MessageStyle
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import com.familydollar.R

/** The clipped coupons' arguments (nav_main, claimedOffersFragment), like Safe-Args. */
data class ClaimedOffersFragmentArgs(val screenName: String?, val siteId: String) : NavArgs {
    companion object {
        /**
         * screenName may be absent and stays null; a missing siteId falls back to a default
         * instead of failing.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ClaimedOffersFragmentArgs(bundle.getString("screenName"), bundle.getString("siteId") ?: "")
    }
}

/** Where the clipped coupons lead (actions of claimedOffersFragment), like Safe-Args. */
object ClaimedOffersFragmentDirections {
    /**
     * The style is stored as its enum name, a String, rather than as the enum itself.
     */
    fun actionToMessage(message: String, style: MessageStyle): NavDirections =
        To(R.id.claimedOffersToMessage, bundleOf("message" to message, "style" to style.name))

    fun actionToOfferDetails(offerId: String): NavDirections = To(R.id.actionGlobalOfferDetails, bundleOf("offerId" to offerId))

    fun actionToAllOffers(): NavDirections = To(R.id.claimedOffersToAllOffers)

    /**
     * The shared NavDirections: returns exactly the id and the Bundle it was built with.
     */
    private data class To(private val actionId: Int, private val args: Bundle = Bundle()) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments() = args
    }
}

/** Pull to refresh is offered only while the list can be reloaded. */
fun SwiftlySwipeRefreshLayout.setRefreshEnabled(enabled: Boolean) {
    isEnabled = enabled
}
