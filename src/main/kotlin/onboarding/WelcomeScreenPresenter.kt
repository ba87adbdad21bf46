/*
 * Decides where continue leads, using the coach-marks-seen flag in the launch settings.
 */
package onboarding

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import launch.LaunchSettings

class WelcomeScreenPresenter(private val settings: LaunchSettings) : WelcomeContract.WelcomePresenter {
    private val events = PublishSubject.create<WelcomeContract.Event>()

    override fun eventObservable(): Observable<WelcomeContract.Event> = events

    override fun start() {}

    override fun stop() {}

    /**
     * A shopper who has seen the coach marks gets finish. Anyone else goes to the coach marks,
     * whose presenter sets the flag when they end.
     */
    override fun onContinue() {
        events.onNext(
            if (settings.coachMarksSeen) WelcomeContract.Event(finish = true)
            else WelcomeContract.Event(toCoachMarks = true)
        )
    }
}
