/*
 * Builds the direction from verify-password to reset-password. It puts the token under the
 * resetToken key, which ResetPasswordNavArgs.fromBundle reads.
 */
package ff

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.familydollar.R

object VerifyPasswordNavigation {
    /** To the reset-password screen with the token the password check handed out. */
    fun toResetPassword(resetToken: String): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.verifyPasswordToResetPassword
        override fun getArguments(): Bundle = bundleOf("resetToken" to resetToken)
    }
}
