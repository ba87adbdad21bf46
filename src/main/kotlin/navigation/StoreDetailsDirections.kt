/*
 * Gives store details one action without arguments, back to the store directory.
 */
package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/** The store directory's details actions (Safe-Args, written by hand). */
object StoreDetailsDirections {
    fun actionStoreDirectory(): NavDirections = ActionOnlyNavDirections(R.id.storeDetailsToStoreDirectory)
}
