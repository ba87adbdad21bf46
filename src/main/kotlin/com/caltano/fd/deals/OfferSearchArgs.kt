/*
 * Reads the offer search query from a navigation bundle; a missing query makes checkNotNull throw
 * IllegalStateException.
 */
package com.caltano.fd.deals

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the offer search destination (Safe-Args, written by hand). */
data class OfferSearchArgs(val query: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OfferSearchArgs {
            bundle.classLoader = OfferSearchArgs::class.java.classLoader
            return OfferSearchArgs(checkNotNull(bundle.getString("query")) { "Required argument \"query\" is missing" })
        }
    }
}
