/*
 * Builds the scan list's single action, to an offer's details, with the offer id under "offerId"
 * in a new Bundle.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

/** The Safe-Args directions of the scan list (ScanListFragment): an offer's details. */
class ScanListFragmentDirections private constructor() {

    /**
     * Returns exactly the id and Bundle it was made with; the Bundle is returned as is, not
     * copied.
     */
    private data class Action(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = arguments
    }

    companion object {
        fun actionToOfferDetails(offerId: String): NavDirections =
            Action(R.id.actionScanListToOfferDetails, Bundle().apply { putString("offerId", offerId) })
    }
}
