/*
 * Presenter contract for the splash sign-up choice, with an event that says which screen opens
 * next.
 */
package onboarding

import io.reactivex.Observable

/** The splash sign-up choice: create a profile (sign-up by e-mail) or log in. */
interface SplashSignUpContract {
    interface Presenter {
        fun eventObservable(): Observable<Event>
        fun start()
        fun stop()
        fun onSignUpClicked()
        fun onLogInClicked()
    }

    /**
     * Both flags default to false, and each event the presenter sends sets exactly one of them.
     */
    data class Event(
        val navigateToCreateProfile: Boolean = false,
        val navigateToLogIn: Boolean = false,
        /** How the new profile signs in: by e-mail ([LOGIN_TYPE_EMAIL]), the one way the app has. */
        val loginType: String = LOGIN_TYPE_EMAIL,
    )

    companion object {
        /**
         * Sent as the login type when profile creation opens.
         */
        const val LOGIN_TYPE_EMAIL = "email"
    }
}
