/*
 * Reads the verify-password screen's arguments from its Bundle.
 */
package ff

import android.os.Bundle
import androidx.navigation.NavArgs

/** The verify-password screen's arguments: the signed-in account and why the password is asked for. */
class VerifyPasswordNavArgs(val accountId: String, val sourceType: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VerifyPasswordNavArgs(
            requireNotNull(bundle.getString("accountId")) { "Required argument \"accountId\" is missing" },
            bundle.getInt("sourceType")
        )
    }
}
