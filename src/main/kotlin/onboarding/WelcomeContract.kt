/*
 * Presenter contract for the welcome screen and the event that picks its next step.
 */
package onboarding

import io.reactivex.Observable

/** The welcome screen after registration: continue goes on to the coach marks, once. */
interface WelcomeContract {
    interface WelcomePresenter {
        fun eventObservable(): Observable<Event>
        fun start()
        fun stop()
        fun onContinue()
    }

    /**
     * Both flags default to false, and a sent event sets exactly one of them.
     */
    data class Event(val toCoachMarks: Boolean = false, val finish: Boolean = false) {
        fun transitionToCoachMarks() = toCoachMarks
        fun finishWelcome() = finish
    }
}
