/*
 * Checks that SplashPresenter's timer emits exactly one event, only once its full delay has
 * passed, and that onboardingSeen decides between onboarding and home. TestScheduler advances
 * virtual time by hand, so no real waiting happens.
 */
package launch

import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashPresenterTest {
    private val scheduler = TestScheduler()

    private fun eventAfterTimer(settings: LaunchSettings): List<SplashContract.Event> {
        val presenter = SplashPresenter(settings, scheduler)
        val events = presenter.eventObservable().test()
        presenter.startTimer(1000L)
        // At 999 of the 1000 ms nothing has been sent; the last millisecond releases the event, so
        // it is neither early nor late.
        scheduler.advanceTimeBy(999L, TimeUnit.MILLISECONDS)
        events.assertNoValues()
        scheduler.advanceTimeBy(1L, TimeUnit.MILLISECONDS)
        return events.values()
    }

    @Test
    fun timerShowsOnboardingOnAFirstRun() {
        assertEquals(listOf(SplashContract.Event(showOnboarding = true)), eventAfterTimer(freshLaunchSettings()))
    }

    @Test
    fun timerShowsHomeOnceOnboardingWasSeen() {
        val settings = freshLaunchSettings().apply { onboardingSeen = true }
        assertEquals(listOf(SplashContract.Event(showHome = true)), eventAfterTimer(settings))
    }
}
