/*
 * Checks that WelcomeScreenPresenter.onContinue leads to the coach marks while coachMarksSeen is
 * unset and finishes the screen once it is set. Each test builds its presenter on its own fresh
 * settings.
 */
package onboarding

import launch.freshLaunchSettings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeScreenPresenterTest {
    @Test
    fun continueGoesToTheCoachMarksWhenNotYetSeen() {
        val presenter = WelcomeScreenPresenter(freshLaunchSettings())
        val events = presenter.eventObservable().test()
        presenter.onContinue()
        events.assertValue(WelcomeContract.Event(toCoachMarks = true))
    }

    @Test
    fun continueFinishesWhenTheCoachMarksWereSeen() {
        val presenter = WelcomeScreenPresenter(freshLaunchSettings().apply { coachMarksSeen = true })
        val events = presenter.eventObservable().test()
        presenter.onContinue()
        events.assertValue(WelcomeContract.Event(finish = true))
    }
}
