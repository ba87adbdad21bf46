/*
 * Moves the onboarding pager on by one page per next tap and, on the last page, records onboarding
 * as seen before announcing that it is finished.
 */
package launch

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class OnboardingPresenter(private val settings: LaunchSettings) : OnboardingContract.Presenter {
    /**
     * A plain subject, so events sent while nobody is subscribed are lost.
     */
    private val events = PublishSubject.create<OnboardingContract.Event>()

    override fun eventObservable(): Observable<OnboardingContract.Event> = events

    override fun start() {}

    override fun stop() {}

    /**
     * current is a zero-based page index. With count 3, current 0 or 1 scrolls to page 1 or 2,
     * while current 2 saves the flag and then finishes, so the flag is already stored when the
     * view reacts.
     */
    override fun onNextClicked(current: Int, count: Int) {
        if (current < count - 1) {
            events.onNext(OnboardingContract.Event(scrollToPage = true, page = current + 1))
        } else {
            settings.onboardingSeen = true
            events.onNext(OnboardingContract.Event(finished = true))
        }
    }
}
