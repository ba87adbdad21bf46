/*
 * Defines the splash presenter: start a timer, stop it, and receive one Event that chooses
 * onboarding or home.
 */
package launch

import io.reactivex.rxjava3.core.Observable

/** The splash screen: after a short timer it goes on to onboarding (never seen yet) or home. */
interface SplashContract {
    interface Presenter {
        fun eventObservable(): Observable<Event>
        fun startTimer(ms: Long)
        fun stop()
    }

    data class Event(val showOnboarding: Boolean = false, val showHome: Boolean = false)
}
