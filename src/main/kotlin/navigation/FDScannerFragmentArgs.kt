/*
 * Moves the scanner's optional source between a Bundle and a value; a missing key reads back as
 * null.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The Safe-Args arguments of the scanner: where it was opened from (an offer id), if anywhere. */
data class FDScannerFragmentArgs(val source: String? = null) : NavArgs {
    /**
     * A null source is still written under its key.
     */
    fun toBundle(): Bundle = Bundle().apply { putString("source", source) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FDScannerFragmentArgs = FDScannerFragmentArgs(bundle.getString("source"))
    }
}
