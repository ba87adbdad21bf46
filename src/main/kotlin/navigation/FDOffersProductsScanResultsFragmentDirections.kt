/*
 * Gives the scan results screen its one navigation action, back to the scanner, with no arguments.
 */
package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/** The action of the scan results screen (Safe-Args, written by hand). */
class FDOffersProductsScanResultsFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun actionFromScanResults(): NavDirections = ActionOnlyNavDirections(R.id.scanResultsToScanner)
    }
}
