/*
 * Reads the sponsored landing screen's one required argument from a navigation bundle.
 */
package sponsored

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the sponsored landing destination (Safe-Args, written by hand). */
data class SponsoredLandingArgs(val analyticsScreenName: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SponsoredLandingArgs {
            // The class loader is set before reading; a missing screen name throws
            // IllegalStateException with the message below.
            bundle.classLoader = SponsoredLandingArgs::class.java.classLoader
            return SponsoredLandingArgs(
                checkNotNull(bundle.getString("analyticsScreenName")) { "Required argument \"analyticsScreenName\" is missing" }
            )
        }
    }
}
