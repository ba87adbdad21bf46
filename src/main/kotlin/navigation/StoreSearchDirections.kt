/*
 * Builds the store search's actions: one without arguments, and one to a store's details that
 * carries its id and distance.
 */
package navigation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/** The store search's actions (Safe-Args, written by hand). */
object StoreSearchDirections {
    /** A full-screen map: not in the graph (the search shows its map itself). */
    fun actionStoreMap(): NavDirections = ActionOnlyNavDirections(R.id.storeSearchToMap)

    /** A store's details; [distanceMiles] is what the details show as its distance (0: none). */
    fun actionStoreDetails(storeId: String, distanceMiles: Float): NavDirections = object : NavDirections {
        // Each call creates a new anonymous object, which is equal only to itself.
        override fun getActionId(): Int = R.id.storeSearchToStoreDetails
        // The Bundle is rebuilt on every call, with the distance stored as a float under
        // "distanceMiles".
        override fun getArguments(): Bundle = Bundle().apply {
            putString("storeId", storeId)
            putFloat("distanceMiles", distanceMiles)
        }
    }
}
