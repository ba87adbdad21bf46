/*
 * Rebuilds the offer details arguments from a navigation bundle; a missing offer id throws
 * IllegalArgumentException, and a missing index falls back to -1.
 */
package com.caltano.fd.deals

import android.os.Bundle
import androidx.navigation.NavArgs

/** The Safe-Args arguments of offer details: the offer, and its place in the list it was opened from (-1: none). */
data class OfferDetailsArgs(val offerId: String, val offerIndex: Int = -1) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OfferDetailsArgs = OfferDetailsArgs(
            requireNotNull(bundle.getString("offerId")) { "Argument \"offerId\" is missing" },
            bundle.getInt("offerIndex", -1)
        )
    }
}
