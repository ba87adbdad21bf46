/*
 * Reads the store search's optional starting place and its query from a Bundle.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import com.google.android.gms.maps.model.LatLng

/**
 * The store search's arguments (Safe-Args, written by hand): where to look first, if anywhere, and the query. A
 * caller that hands over no place (home, the deals tab) leaves the search to the shopper.
 */
class StoreSearchArgs(val location: LatLng?, val query: String) : NavArgs {
    companion object {
        /**
         * A missing location stays null, and a missing query falls back to the empty string
         * instead of failing.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            StoreSearchArgs(bundle.getParcelable("location"), bundle.getString("query") ?: "")
    }
}
