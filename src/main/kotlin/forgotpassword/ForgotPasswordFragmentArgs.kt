/*
 * Reads the optional e-mail to prefill from the screen's Bundle. It is null when the email key is
 * absent.
 */
package forgotpassword

import android.os.Bundle
import androidx.navigation.NavArgs

/** The forgot-password screen's arguments: the e-mail to prefill (nav argument `email`). */
class ForgotPasswordFragmentArgs(private val email: String?) : NavArgs {
    fun email(): String? = email

    companion object {
        /**
         * JvmStatic lets Java callers use fromBundle on the class itself.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ForgotPasswordFragmentArgs(bundle.getString("email"))
    }
}
