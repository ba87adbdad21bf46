/*
 * Decides what the Account tab shows from the session and the identity service, and publishes each
 * change as an Event on a subject the tab observes. Resume reads the profile again when signed in,
 * and pause drops any read in flight. profile keeps the last answer, so a resume can show it
 * before the new read ends. Navigation rows go straight to the navigator; everything else becomes
 * an event.
 */
package oe

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import cf.ScreenNavigator
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.data.identity.Session
import com.caltano.feature.identity.data.net.UserProfile
import homescreen.HomeViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import oe.AccountContract.Event
import oe.AccountContract.Profile

/**
 * The Account tab: signed out, the sign-in and sign-up rows; signed in, the shopper's profile read
 * from the identity service (pull to refresh reads it again). A failed read shows the
 * profile-fetch-failed dialog; a refused session (401) ends it. Sign-out clears the session. An ad
 * preview override token kept in [settings] shows once in a dialog and adds the remove-previews row.
 */
class AccountViewModel(
    private val identity: IdentityDataSource,
    private val session: Session,
    private val navigator: ScreenNavigator,
    private val settings: SharedPreferences,
) : ViewModel() {
    private val events = PublishSubject.create<Event>()
    private val disposables = CompositeDisposable()
    /**
     * The last profile read; cleared on sign-out or when the server refuses the session.
     */
    private var profile: Profile? = null
    /**
     * The preview token already sent as overrideToken, so its dialog shows only once.
     */
    private var shownToken: String? = null

    fun eventObservable(): Observable<Event> = events

    fun onViewResumed() {
        if (!session.isSignedIn) {
            profile = null
            events.onNext(Event(refreshItems = true))
        } else {
            // A cached profile is shown at once, and the spinner runs only when there is no cached
            // profile to show.
            profile?.let { events.onNext(Event(knownUser = it)) }
            events.onNext(Event(refreshing = profile == null))
            fetchProfile()
        }
        settings.getString(PREVIEW_TOKEN, null)?.let { token ->
            events.onNext(Event(showRemoveAdPreviewsItem = true, overrideToken = token.takeIf { it != shownToken }))
            shownToken = token
        }
    }

    /**
     * A read still running is dropped, and the next resume starts it again.
     */
    fun onViewPaused() = disposables.clear()

    /** The tab applied [event]; nothing waits on it. */
    fun onEvent(event: Event) = Unit

    fun onRefresh() {
        if (session.isSignedIn) fetchProfile() else events.onNext(Event(stopRefreshing = true, refreshItems = true))
    }

    private fun fetchProfile() {
        // No observeOn is applied here, so the reply runs on whatever thread identity.profile
        // delivers it on.
        disposables.add(identity.profile().subscribe({ reply ->
            val shown = reply.toProfile().also { profile = it }
            events.onNext(Event(knownUser = shown, stopRefreshing = true))
        }, { error ->
            if (error is IdentityDataSource.IdentityException && error.status == 401) {
                // A 401 means the server refused the session: it is cleared locally, and the tab
                // is sent to sign in.
                session.clear()
                profile = null
                events.onNext(Event(refreshItems = true, stopRefreshing = true, signOutRequired = true))
            } else {
                // Any other failure keeps both the session and the cached profile.
                events.onNext(Event(stopRefreshing = true, profileFetchFailed = true))
            }
        }))
    }

    /**
     * When the profile has no home store, the value saved under HomeViewModel.HOME_STORE_ID fills
     * storeName.
     */
    private fun UserProfile.toProfile() = Profile(
        firstName, lastName, email, phoneNumber,
        homeStore ?: settings.getString(HomeViewModel.HOME_STORE_ID, null), associateCode
    )

    fun onProfileClicked(profile: Profile) = events.onNext(Event(updatedProfile = profile))

    /** The phone row opens the phone update (a new number, confirmed with its texted code). */
    fun onPhoneNumberClicked() = navigator.navigate(AccountNavigation.phoneUpdate())

    fun onPasswordClicked(email: String) = navigator.navigate(AccountNavigation.password(email))

    /** The store row opens the store search, where a store can be made the shopper's. */
    fun onStoreClicked() = navigator.navigate(AccountNavigation.storeSearch())

    fun onSignInClicked() = events.onNext(Event(signInRequired = true))

    fun onSignUpClicked() = navigator.navigate(AccountNavigation.signUp())

    fun onNotificationsClicked() = navigator.navigate(AccountNavigation.notifications())

    fun onAppSettingsClicked() = navigator.navigate(AccountNavigation.appSettings())

    fun onLinkClicked(url: String) = events.onNext(Event(link = url))

    fun onSignOutClicked() {
        // Clearing first stops a read still in flight from setting profile again after sign-out.
        disposables.clear()
        session.clear()
        profile = null
        events.onNext(Event(refreshItems = true, scrollToTop = true))
    }

    fun onRemoveAdPreviewsClicked() = events.onNext(Event(showRemoveAdPreviewsDialog = true))

    /** A long press hides the row until the tab shows again; the previews stay. */
    fun onRemoveAdPreviewsDismissed() = events.onNext(Event(clearPending = true))

    fun onRemoveAdPreviewsConfirmed() {
        // apply writes asynchronously. shownToken is reset so that a token saved again gets its
        // dialog.
        settings.edit().remove(PREVIEW_TOKEN).apply()
        shownToken = null
        events.onNext(Event(clearPending = true))
    }

    fun onRemoveAdPreviewsCancelled() = Unit

    fun onProfileFetchFailedConfirmed() = Unit

    override fun onCleared() = disposables.dispose()

    companion object {
        /** The ad preview override token (URL-safe Base64) that ad previews are requested with. */
        const val PREVIEW_TOKEN = "ads_preview_override_token"
    }
}
