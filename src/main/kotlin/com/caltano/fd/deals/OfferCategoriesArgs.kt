/*
 * Reads the category offers screen's arguments back from the Bundle that DealNavigator.openDeal
 * writes, under the same three keys.
 */
package com.caltano.fd.deals

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the category offers destination (Safe-Args, written by hand). */
data class OfferCategoriesArgs(val category: String?, val offerId: String?, val query: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OfferCategoriesArgs {
            // Set before any get, so that the Bundle unparcels with this class's loader.
            bundle.classLoader = OfferCategoriesArgs::class.java.classLoader
            return OfferCategoriesArgs(
                bundle.getString("category"),
                bundle.getString("offerId"),
                bundle.getString("query") ?: "",
            )
        }
    }
}
