/*
 * Provides the splash screen's two navigation actions, to onboarding and to home, as NavDirections
 * without arguments.
 */
package launch

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/** The splash screen's ways out (nav graph `nav_main`), written like generated Safe-Args. */
class SplashDirections private constructor() {
    companion object {
        fun toOnboarding(): NavDirections = ActionOnlyNavDirections(R.id.splashToOnboarding)

        fun toHome(): NavDirections = ActionOnlyNavDirections(R.id.splashToHome)
    }
}
