/*
 * Defines the onboarding presenter that the view drives, and the Event it sends back: either a
 * page to scroll to or a signal that onboarding is finished.
 */
package launch

import io.reactivex.rxjava3.core.Observable

/** The onboarding pager: next scrolls on, the last page's next finishes. */
interface OnboardingContract {
    interface Presenter {
        fun eventObservable(): Observable<Event>
        fun start()
        fun stop()
        fun onNextClicked(current: Int, count: Int)
    }

    data class Event(val scrollToPage: Boolean = false, val page: Int? = null, val finished: Boolean = false)
}
