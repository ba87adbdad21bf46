/*
 * Waits the given time on a scheduler, computation by default, then emits home if onboarding was
 * seen and onboarding otherwise. Only one timer runs at a time, and stop cancels it before it
 * fires. Events go through a plain subject, so the view must subscribe before the timer ends.
 */
package launch

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SplashPresenter(
    private val settings: LaunchSettings,
    private val scheduler: Scheduler = Schedulers.computation()
) : SplashContract.Presenter {
    private val events = PublishSubject.create<SplashContract.Event>()
    private var timer: Disposable? = null

    override fun eventObservable(): Observable<SplashContract.Event> = events

    override fun startTimer(ms: Long) {
        // Restarting cancels any earlier timer, so only one event fires.
        timer?.dispose()
        timer = Observable.timer(ms, TimeUnit.MILLISECONDS, scheduler).subscribe {
            // The flag is read when the timer fires, not when it starts, and the event is sent on
            // the scheduler's thread.
            events.onNext(
                if (settings.onboardingSeen) SplashContract.Event(showHome = true)
                else SplashContract.Event(showOnboarding = true)
            )
        }
    }

    override fun stop() {
        timer?.dispose()
        // Dropping the reference leaves the next startTimer nothing to cancel.
        timer = null
    }
}
