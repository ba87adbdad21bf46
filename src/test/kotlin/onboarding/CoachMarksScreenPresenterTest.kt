/*
 * Checks CoachMarksScreenPresenter. start always asks to play, from the saved position or from 0
 * when none is given. Finishing the coach marks closes the screen and sets coachMarksSeen.
 */
package onboarding

import launch.freshLaunchSettings
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoachMarksScreenPresenterTest {
    private val settings = freshLaunchSettings()
    private val presenter = CoachMarksScreenPresenter(settings)
    private val events = presenter.eventObservable().test()

    @Test
    fun startPlaysFromTheSavedPositionOrFromTheBeginning() {
        presenter.start(null)
        // The Int 12000 comes out as resumeFromMs 12000L, and the null above comes out as 0L.
        presenter.start(12000)
        events.assertValues(
            CoachMarksContract.Event(play = true, resumeFromMs = 0L),
            CoachMarksContract.Event(play = true, resumeFromMs = 12000L)
        )
    }

    @Test
    fun finishingClosesTheScreenAndRecordsTheCoachMarksAsSeen() {
        presenter.onCoachMarksFinished()
        events.assertValue(CoachMarksContract.Event(finish = true))
        assertTrue(settings.coachMarksSeen)
    }
}
