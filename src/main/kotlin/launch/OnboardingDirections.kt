/*
 * Gives the onboarding screen its one navigation action, to home, as NavDirections with no
 * arguments.
 */
package launch

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/** The onboarding pager's way out (nav graph `nav_main`), written like generated Safe-Args. */
class OnboardingDirections private constructor() {
    companion object {
        fun toHome(): NavDirections = ActionOnlyNavDirections(R.id.onboardingToHome)
    }
}
