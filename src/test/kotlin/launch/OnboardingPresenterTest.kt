/*
 * Checks OnboardingPresenter's next button. On a page before the last it asks to scroll to the
 * following page; on the last page it reports finished and sets onboardingSeen.
 */
package launch

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingPresenterTest {
    private val settings = freshLaunchSettings()
    private val presenter = OnboardingPresenter(settings)
    private val events = presenter.eventObservable().test()

    @Test
    fun nextOnAMiddlePageScrollsToTheNextPage() {
        // Pages count from 0: page 1 of 3 leads to page 2, and page 2 of 3, in the next test, is
        // the last.
        presenter.onNextClicked(1, 3)
        events.assertValue(OnboardingContract.Event(scrollToPage = true, page = 2))
        assertFalse(settings.onboardingSeen)
    }

    @Test
    fun nextOnTheLastPageFinishesAndRecordsOnboardingAsSeen() {
        presenter.onNextClicked(2, 3)
        events.assertValue(OnboardingContract.Event(finished = true))
        assertTrue(settings.onboardingSeen)
    }
}
