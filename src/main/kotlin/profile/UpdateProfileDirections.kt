/*
 * Builds the navigation action, with no arguments, from the profile update screen to the screen
 * after it.
 */
package profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/** Safe-Args directions of updateProfileFragment. */
object UpdateProfileDirections {
    fun actionToNextScreen(): NavDirections = ActionOnlyNavDirections(R.id.actionUpdateProfileToNextScreen)
}
