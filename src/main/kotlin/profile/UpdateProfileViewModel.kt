/*
 * Turns form input and save requests into Event values pushed through one behaviour subject. The
 * screen subscribes through eventObservable, renders each event and hands it back to resetEvent so
 * it is not replayed. Typing goes through onInputChanged and submitting through updateProfile,
 * which launches in the caller's scope and keeps the job so stop can cancel it. A failure worth
 * repeating leaves its profile in retryable, and retry reruns the save in the view model's own
 * scope.
 */
package profile

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.caltano.fd.data.identity.IdentityDataSource
import ff.await
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.UpdateProfileContract.Event
import profile.UpdateProfileContract.ProfileData

/**
 * Update profile: checks the fields as they are typed, checks an associate id with the identity
 * service, saves the signed-in shopper's names, e-mail and associate id there, and tells the screen
 * the outcome (saved, duplicate account, no internet, refused).
 */
class UpdateProfileViewModel(private val identity: IdentityDataSource) : ViewModel() {
    /** The last event not yet rendered, replayed when the screen subscribes again. */
    private val events = BehaviorSubject.create<Event>()
    /**
     * Set by the first setInitialProfile and never reset, since the view model outlives the
     * screen's views.
     */
    private var initialized = false
    private var request: Job? = null

    /** The profile whose save failed for a reason a retry can mend (no internet, an unexpected reply). */
    private var retryable: ProfileData? = null

    /**
     * Exposed as an Observable so only this class can push events.
     */
    fun eventObservable(): Observable<Event> = events

    /** Shows [profile] the first time the screen starts; later starts keep what the shopper typed. */
    fun setInitialProfile(profile: ProfileData?) {
        if (initialized) return
        initialized = true
        // A null profile counts as not using an associate id: it hides that field, shows no data
        // and disables submit.
        val usingAssociate = profile?.isUsingAssociatedId == true
        events.onNext(
            Event(
                showProfileData = profile != null, profileData = profile,
                showAssociateId = usingAssociate, hideAssociateId = !usingAssociate,
                enableSubmit = profile != null && isComplete(profile), disableSubmit = profile == null || !isComplete(profile),
            )
        )
    }

    /** The screen is hidden: a reply that comes now has nobody to show it to, so the request stops. */
    fun stop() {
        // Cancelling fires the completion handler set in updateProfile, which hides the loader and
        // re-enables submit.
        request?.cancel()
        request = null
    }

    /** The event was rendered: it is not replayed. */
    fun resetEvent(event: Event) {
        // The identity check skips an older event handed back after a newer one arrived; comparing
        // with Event() stops a blank event from pushing another blank.
        if (events.value === event && event != Event()) events.onNext(Event())
    }

    fun onInputChanged(profile: ProfileData, isAssociateVisible: Boolean) {
        // A blank e-mail hides the error rather than flagging it: "ann@" shows the invalid error
        // while "" hides it.
        val emailValid = isValidEmail(profile.email)
        // The associate field toggles only when its wanted state differs from isAssociateVisible;
        // when they agree both flags stay false.
        val complete = isComplete(profile)
        events.onNext(
            Event(
                showInvalidEmailError = !emailValid && profile.email.isNotBlank(),
                hideEmailError = emailValid || profile.email.isBlank(),
                hideAssociateIdError = true,
                showAssociateId = profile.isUsingAssociatedId && !isAssociateVisible,
                hideAssociateId = !profile.isUsingAssociatedId && isAssociateVisible,
                enableSubmit = complete, disableSubmit = !complete,
            )
        )
    }

    fun updateProfile(profile: ProfileData, scope: CoroutineScope) {
        // An incomplete form only refreshes its errors; passing isUsingAssociatedId as the
        // visibility leaves the associate field as it is.
        if (!isComplete(profile)) return onInputChanged(profile, profile.isUsingAssociatedId)
        // Clears the last failure first, so retry can follow only a failure of this request.
        retryable = null
        events.onNext(Event(showLoading = true, disableSubmit = true, dismissErrorDialog = true))
        // Trimmed, and null unless the shopper chose an associate id: " A12 " sends "A12", while
        // an id typed with the switch off is not sent.
        val associateCode = profile.associateId?.trim().takeIf { profile.isUsingAssociatedId && !it.isNullOrEmpty() }
        request = scope.launch {
            val event = try {
                // A refused associate id ends the request with its error and the profile is not
                // saved.
                if (associateCode != null && !identity.isAssociate(associateCode).await().status) {
                    Event(showAssociateIdError = true)
                } else {
                    identity.updateProfile(profile.firstName.trim(), profile.lastName.trim(), profile.email.trim(), associateCode).await()
                    Event(showUpdateSucceeded = true)
                }
            } catch (e: IdentityDataSource.IdentityException) {
                // 409 is a duplicate account; any other 4xx is a refused save that a retry would
                // repeat; any other status, such as 500, is generic and kept for retry.
                when (e.status) {
                    409 -> Event(showDuplicateAccountError = true)
                    in 400..499 -> Event(showUpdateFailedError = true)
                    else -> Event(showGenericError = true).also { retryable = profile }
                }
            } catch (e: IOException) {
                // No reply at all is treated as no internet and kept for retry.
                retryable = profile
                Event(showNoInternetError = true)
            }
            // Every outcome hides the loader; submit comes back except after success, so a saved
            // profile is not sent twice.
            events.onNext(event.copy(hideLoading = true, enableSubmit = !event.showUpdateSucceeded))
        }
        // Only a cancelled job, as from stop, takes this branch: the profile stays retryable and
        // the form usable again; a normal finish does nothing here.
        request?.invokeOnCompletion { cause ->
            if (cause is CancellationException) {
                retryable = profile
                events.onNext(Event(hideLoading = true, enableSubmit = true))
            }
        }
    }

    /** The error dialog's OK: saves again after a failure a retry can mend, else just closes the dialog. */
    fun retry() {
        // Without a retryable profile the OK only dismisses the dialog; otherwise the save reruns
        // in viewModelScope, not in a scope the screen passed.
        val profile = retryable ?: return events.onNext(Event(dismissErrorDialog = true))
        updateProfile(profile, viewModelScope)
    }

    /**
     * The associate id is required only when the switch is on; the e-mail gets the same trimmed
     * check as isValidEmail.
     */
    private fun isComplete(profile: ProfileData) =
        profile.firstName.isNotBlank() && profile.lastName.isNotBlank() && isValidEmail(profile.email) &&
            (!profile.isUsingAssociatedId || !profile.associateId.isNullOrBlank())

    /**
     * Trims before matching, so surrounding spaces never fail an otherwise valid address; the save
     * trims it too.
     */
    private fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
