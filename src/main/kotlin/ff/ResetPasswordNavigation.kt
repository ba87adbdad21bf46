/*
 * Gives the reset-password screen's two exits as directions without arguments. Each is only an
 * action id in the navigation graph.
 */
package ff

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

object ResetPasswordNavigation {
    /** To sign in with the new password. */
    fun toLoginOrBase(): NavDirections = ActionOnlyNavDirections(R.id.resetPasswordToLogin)

    /** Home, with its featured products. */
    fun toFeaturedProducts(): NavDirections = ActionOnlyNavDirections(R.id.resetPasswordToHome)
}
