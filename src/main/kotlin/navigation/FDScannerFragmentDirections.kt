/*
 * Builds the scanner's two navigation actions: manual entry with an empty Bundle, and product
 * details with the product id under "productId".
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

/** The Safe-Args directions of the scanner: manual entry and a product's details. */
class FDScannerFragmentDirections private constructor() {

    /**
     * One class serves both actions and returns the action id and Bundle it was given, unchanged.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun actionToManualEntry(): NavDirections = Action(R.id.actionScannerToManualEntry, Bundle())

        fun actionToProductDetails(productId: String): NavDirections =
            Action(R.id.actionScannerToProductDetails, Bundle().apply { putString("productId", productId) })
    }
}
