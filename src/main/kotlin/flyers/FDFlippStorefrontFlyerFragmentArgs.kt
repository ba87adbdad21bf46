/*
 * Rebuilds the flyer screen's arguments from the Bundle that
 * FDFlyerLandingFragmentDirections.actionToFlyer fills.
 */
package flyers

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of FDFlippStorefrontFlyerFragment (as FDFlyerLandingFragmentDirections.actionToFlyer puts them). */
data class FDFlippStorefrontFlyerFragmentArgs(val flyerId: String, val flyerName: String, val flyerCategory: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FDFlippStorefrontFlyerFragmentArgs(
            checkNotNull(bundle.getString("flyerId")) { "flyerId is required" },
            bundle.getString("flyerName").orEmpty(),
            bundle.getString("flyerCategory").orEmpty(),
        )
    }
}
