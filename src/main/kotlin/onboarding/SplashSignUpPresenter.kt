/*
 * Turns the two button taps into navigation events on a subject. start and stop do nothing.
 */
package onboarding

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SplashSignUpPresenter : SplashSignUpContract.Presenter {
    private val events = PublishSubject.create<SplashSignUpContract.Event>()

    override fun eventObservable(): Observable<SplashSignUpContract.Event> = events

    override fun start() {}

    override fun stop() {}

    /**
     * The event keeps the default login type, so profile creation always receives "email" from
     * this presenter.
     */
    override fun onSignUpClicked() = events.onNext(SplashSignUpContract.Event(navigateToCreateProfile = true))

    override fun onLogInClicked() = events.onNext(SplashSignUpContract.Event(navigateToLogIn = true))
}
