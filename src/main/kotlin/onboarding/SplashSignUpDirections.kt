/*
 * Builds the navigation directions for the two exits of the splash sign-up choice.
 */
package onboarding

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/** The splash sign-up choice's ways out (nav graph `nav_main`), written like generated Safe-Args. */
class SplashSignUpDirections private constructor() {
    companion object {
        /**
         * Puts the login type in the arguments under the key "loginType", so the destination must
         * read that same key.
         */
        fun actionToCreateProfile(loginType: String): NavDirections = object : NavDirections {
            override fun getActionId(): Int = R.id.actionToCreateProfile
            override fun getArguments() = bundleOf("loginType" to loginType)
        }

        /**
         * The login screen gets no arguments.
         */
        fun actionToLogIn(): NavDirections = ActionOnlyNavDirections(R.id.actionToLogIn)
    }
}
