/*
 * Carries the category details screen's arguments through a Bundle and back. toBundle and
 * fromBundle use the same keys, so a round trip keeps every value.
 */
package com.caltano.fd.deals

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the category details screen: the store (site) to filter by, and the category. */
data class OfferCategoryDetailsArgs(
    val siteId: String? = null,
    val categoryName: String = "",
    val categoryId: String? = null,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("siteId", siteId)
        putString("categoryName", categoryName)
        putString("categoryId", categoryId)
    }

    companion object {
        /**
         * A missing categoryName reads as an empty string, matching the default.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OfferCategoryDetailsArgs(
            bundle.getString("siteId"),
            bundle.getString("categoryName") ?: "",
            bundle.getString("categoryId"),
        )
    }
}
