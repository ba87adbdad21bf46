/*
 * Builds the landing screen's two directions through one private Action type that pairs an action
 * id with a Bundle. The private constructor leaves the companion's functions as the only entry.
 */
package flyers

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R
import com.google.android.gms.maps.model.LatLng

/** The Safe-Args directions of the other weekly-ad screen (FDFlyerLandingFragment). */
class FDFlyerLandingFragmentDirections private constructor() {

    /**
     * Action returns the very Bundle it was built with each time its arguments are read.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun actionToFlyer(id: String, name: String, category: String, source: String, publisher: String): NavDirections =
            Action(R.id.fdFlyerLandingToFlyer, Bundle().apply {
                putString("flyerId", id)
                putString("flyerName", name)
                putString("flyerCategory", category)
                putString("source", source)
                putString("publisher", publisher)
            })

        fun actionToStore(location: LatLng?, storeId: String?): NavDirections =
            Action(R.id.fdFlyerLandingToStore, Bundle().apply {
                // Either value may be null, and the Bundle then holds that key with a null value.
                putParcelable("location", location)
                putString("storeId", storeId)
            })
    }
}
