/*
 * Drives the forgot-password screen through a subject of events. Each edit is checked against
 * Android's e-mail pattern, and submit launches the reset request in the caller's scope. The
 * outcome becomes a prompt or an error code. Only the latest request is held as a Job, which stop
 * cancels.
 */
package forgotpassword

import android.util.Patterns
import androidx.lifecycle.ViewModel
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.feature.identity.data.net.ResetPasswordEmailRequest
import ff.await
import forgotpassword.ForgotPasswordContract.Event
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Forgot password: checks the e-mail as it is typed, asks the identity service to send the reset
 * e-mail, then prompts the shopper to check the inbox (back to log-in, or sign-up instead).
 */
class ForgotPasswordViewModel(private val identity: IdentityDataSource) : ViewModel() {
    private val events = PublishSubject.create<Event>()
    /**
     * Holds only the latest request, so a later submit replaces the Job that stop would cancel.
     */
    private var request: Job? = null

    fun eventObservable(): Observable<Event> = events

    fun start(currentEmail: String) = onEmailChanged(currentEmail)

    /** The screen is hidden: a reply that comes now has nobody to show it to, so the request stops. */
    fun stop() {
        request?.cancel()
        request = null
    }

    fun onEmailChanged(email: String) {
        val valid = isValid(email)
        events.onNext(
            Event(
                isEmailValid = valid || email.isBlank(), isEmailInvalid = !valid && email.isNotBlank(),
                isSubmitEnabled = valid, isSubmitDisabled = !valid,
            )
        )
    }

    fun submitEmail(email: String, scope: CoroutineScope) {
        // An invalid e-mail sends the field state again instead of calling the service.
        if (!isValid(email)) return onEmailChanged(email)
        events.onNext(Event(shouldShowProgress = true, isSubmitDisabled = true))
        request = scope.launch {
            val event = try {
                // The e-mail goes to the service trimmed, the same way isValid checks it.
                identity.sendResetPasswordEmail(ResetPasswordEmailRequest(email.trim())).await()
                Event(shouldShowPrompt = true)
            } catch (e: IdentityDataSource.IdentityException) {
                // 404 is tested first, so a not-found reply gives code 3 even when it carries an
                // error body. Otherwise a body's title and desc show as code 0.
                when {
                    e.status == 404 -> Event(isErrorShown = true, errorCode = 3)
                    e.error != null -> Event(isErrorShown = true, errorCode = 0, errorTitle = e.error?.title, errorMessage = e.error?.desc)
                    else -> Event(isErrorShown = true, errorCode = 2)
                }
            } catch (e: IOException) {
                Event(isErrorShown = true, errorCode = 1)
            }
            // Every outcome hides the progress and enables submit again, including success.
            events.onNext(event.copy(shouldHideProgress = true, isSubmitEnabled = true))
        }
    }

    fun dismissError() = events.onNext(Event(shouldDismissLoading = true))

    fun onPromptConfirmed() = events.onNext(Event(shouldNavigateBack = true))

    fun onBackPressed() = events.onNext(Event(shouldNavigateBack = true))

    /** Sign-up instead, starting with [email]. */
    fun onEmailEntered(email: String) = events.onNext(Event(shouldNavigateToError = true, errorMessageText = email))

    private fun isValid(email: String) = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
