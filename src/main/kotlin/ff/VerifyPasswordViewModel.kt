/*
 * Drives the verify-password screen through a subject of events. setInput stores the caller's
 * coroutine scope, and submit launches the check in that scope. The reply becomes a token event
 * and an error becomes an error event. The last typed text is kept so that dismissing an error can
 * restore the submit state. Only the latest check is held as a Job, which clear cancels.
 */
package ff

import androidx.lifecycle.ViewModel
import com.caltano.fd.data.identity.IdentityDataSource
import ff.VerifyPasswordContract.VerifyPasswordEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Verify password: the signed-in shopper's current password is checked by the identity service,
 * whose reply carries the token that the reset-password screen uses.
 */
class VerifyPasswordViewModel(private val identity: IdentityDataSource) : ViewModel() {
    private val events = PublishSubject.create<VerifyPasswordEvent>()
    /**
     * Null until setInput runs. Submit does nothing before then.
     */
    private var scope: CoroutineScope? = null
    private var sourceType = 0
    /**
     * Holds the field's last text, so dismissError can rebuild the submit state from it.
     */
    private var password = ""
    private var request: Job? = null

    fun eventObservable(): Observable<VerifyPasswordEvent> = events

    /** The screen shows, with [text] in the field; calls run in [scope]. */
    fun setInput(sourceType: Int, text: String, scope: CoroutineScope) {
        this.sourceType = sourceType
        this.scope = scope
        onPasswordChanged(text)
    }

    fun onPasswordChanged(text: String) {
        password = text
        events.onNext(VerifyPasswordEvent(enablesSubmit = text.isNotEmpty(), disablesSubmit = text.isEmpty()))
    }

    fun submit(accountId: String, password: String, sourceType: Int) {
        // Returns without any event when setInput has not yet given a scope.
        val scope = this.scope ?: return
        this.sourceType = sourceType
        events.onNext(VerifyPasswordEvent(showsLoading = true, disablesSubmit = true))
        request = scope.launch {
            val event = try {
                // await suspends on the Single. Cancelling this Job through clear therefore
                // disposes the service call.
                VerifyPasswordEvent(token = identity.verifyPassword(accountId, password).await().accessToken)
            } catch (e: IdentityDataSource.IdentityException) {
                // A 401 shows the failure and clears the field. Any other status shows the generic
                // error.
                if (e.status == 401) VerifyPasswordEvent(showsFailed = true, clearsInput = true) else VerifyPasswordEvent(showsGenericError = true)
            } catch (e: IOException) {
                VerifyPasswordEvent(showsNoInternet = true)
            }
            // Every outcome, whether token or error, also hides the loading.
            events.onNext(event.copy(hidesLoading = true))
        }
    }

    /** The error is read: submit follows the field again. */
    fun dismissError() = onPasswordChanged(password)

    /** The screen is hidden: a check still running is dropped. */
    fun clear() {
        request?.cancel()
        request = null
    }
}
