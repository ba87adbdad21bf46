/*
 * Reads the store details screen's required store id from a Bundle, and throws
 * IllegalStateException when it is missing.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The store directory's details arguments (Safe-Args, written by hand). */
class StoreDetailsArgs(val storeId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = StoreDetailsArgs(checkNotNull(bundle.getString("storeId")) { "storeId is required" })
    }
}
