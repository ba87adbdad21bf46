/*
 * Reads the reset-password screen's two optional arguments from its Bundle. Each one is null when
 * its key is absent.
 */
package ff

import android.os.Bundle
import androidx.navigation.NavArgs

/** The reset-password screen's arguments: a reset token (from the e-mail or the password check) or the old password. */
class ResetPasswordNavArgs(val resetToken: String?, val oldPassword: String?) : NavArgs {
    companion object {
        /**
         * JvmStatic lets Java callers use fromBundle on the class itself.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ResetPasswordNavArgs(bundle.getString("resetToken"), bundle.getString("oldPassword"))
    }
}
