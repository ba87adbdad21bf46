/*
 * Runs the e-mail step of sign-up: typing, submit and dialog taps become Event values pushed on
 * one subject, and the screen reads the flags of each event to update its field, button, spinner,
 * dialog or navigation. A submit checks the trimmed address's form locally, then asks the identity
 * service, and its answer or error becomes one event. For a free address that event carries a link
 * whose email query parameter is the one toUrl reads into the form's argument. Only one check runs
 * at a time: a new submit, onStop and onCleared each dispose the last one.
 */
package signupemail

import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.caltano.fd.data.identity.IdentityDataSource
import com.familydollar.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The e-mail step's argument: an address typed elsewhere (the log-in screen), if any. */
class SignUpEmailArgs(val email: String?) : NavArgs {
    companion object {
        /**
         * A bundle without "email" gives a null address.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SignUpEmailArgs(bundle.getString("email"))
    }
}

object SignUpEmailDirections {
    fun toLogin(): NavDirections = Directions(R.id.signUpEmailToLogin, Bundle())

    /** [url] is the next step's link (`…/signup/form?email=`): the sign-up form. */
    fun toUrl(url: String): NavDirections =
        Directions(R.id.signUpEmailToSignUp, bundleOf("email" to Uri.parse(url).getQueryParameter("email")))

    /**
     * Returns the fixed action id and the very bundle it was built with.
     */
    private class Directions(private val id: Int, private val args: Bundle) : NavDirections {
        override fun getActionId() = id
        override fun getArguments() = args
    }
}

object SignUpEmailEvents {
    /**
     * Each field is one instruction to the screen; an event sets only those it needs and leaves
     * the rest false or null, so several instructions can travel together.
     */
    data class Event(
        val showEmailError: Boolean = false,
        val clearEmailError: Boolean = false,
        val enableSubmit: Boolean = false,
        val disableSubmit: Boolean = false,
        val showError: Boolean = false,
        val errorType: Int? = null,
        val errorTitle: String? = null,
        val errorMessage: String? = null,
        val dismissDialog: Boolean = false,
        val showLoading: Boolean = false,
        val hideLoading: Boolean = false,
        val navigateToLogin: Boolean = false,
        val hasUrl: Boolean = false,
        val url: String? = null,
        val clearInput: Boolean = false,
    )
}

/**
 * The e-mail step of sign-up: checks the address's form as it is typed, then asks the identity
 * service whether it is free; a free one leads to the form, a taken one to the "log in?" dialog.
 */
class SignUpEmailViewModel(private val identity: IdentityDataSource) : ViewModel() {
    /**
     * A PublishSubject: an event sent while nothing subscribes is lost, and a new subscriber sees
     * only later ones.
     */
    private val events = PublishSubject.create<SignUpEmailEvents.Event>()
    private var check: Disposable? = null

    fun eventObservable(): Observable<SignUpEmailEvents.Event> = events

    /**
     * Restored text gets the same check as typing, so the button and error match the restored
     * field.
     */
    fun onEmailRestored(text: String) = onEmailTextChanged(text)

    fun onEmailTextChanged(text: String) {
        events.onNext(
            when {
                text.isBlank() -> SignUpEmailEvents.Event(clearEmailError = true, disableSubmit = true)
                isValid(text) -> SignUpEmailEvents.Event(clearEmailError = true, enableSubmit = true)
                else -> SignUpEmailEvents.Event(showEmailError = true, disableSubmit = true)
            }
        )
    }

    fun submit(email: String, scope: CoroutineScope) {
        // Trimmed so leading or trailing spaces neither fail the check nor reach the service or
        // the link.
        val address = email.trim()
        if (!isValid(address)) {
            events.onNext(SignUpEmailEvents.Event(showEmailError = true, disableSubmit = true))
            return
        }
        events.onNext(SignUpEmailEvents.Event(showLoading = true, disableSubmit = true))
        // Drops an earlier check so its late answer cannot follow this one's.
        check?.dispose()
        // Every outcome carries hideLoading and enableSubmit so the spinner always ends; the
        // request is also disposed when the caller's scope's Job completes, and a scope without a
        // Job skips that tie.
        check = identity.emailInUse(address).subscribe({ answer ->
            events.onNext(
                if (answer.isUnique) {
                    SignUpEmailEvents.Event(hideLoading = true, enableSubmit = true, hasUrl = true, url = "fd://signup/form?email=${Uri.encode(address)}")
                } else {
                    // errorType 1 marks a taken address; the error branch uses 2 for a service
                    // error with its own title and text, 3 for an I/O failure and 0 for anything
                    // else.
                    SignUpEmailEvents.Event(hideLoading = true, enableSubmit = true, showError = true, errorType = 1)
                }
            )
        }, { error ->
            events.onNext(
                when (error) {
                    is IdentityDataSource.IdentityException -> SignUpEmailEvents.Event(
                        hideLoading = true, enableSubmit = true, showError = true, errorType = 2,
                        errorTitle = error.error?.title, errorMessage = error.error?.desc
                    )
                    is IOException -> SignUpEmailEvents.Event(hideLoading = true, enableSubmit = true, showError = true, errorType = 3)
                    else -> SignUpEmailEvents.Event(hideLoading = true, enableSubmit = true, showError = true, errorType = 0)
                }
            )
        }).also { request -> scope.coroutineContext[Job]?.invokeOnCompletion { request.dispose() } }
    }

    fun onLoginClick(email: String) = events.onNext(SignUpEmailEvents.Event(dismissDialog = true, navigateToLogin = true))

    /** "Sign up" on the taken-address dialog: type another address. */
    fun onRetryClick() = events.onNext(SignUpEmailEvents.Event(dismissDialog = true, clearInput = true, disableSubmit = true))

    fun onDialogOk() = events.onNext(SignUpEmailEvents.Event(dismissDialog = true))

    /** The screen stopped: a check still running is dropped (its answer would have no screen). */
    fun onStop() {
        check?.dispose()
    }

    override fun onCleared() {
        // Disposing here too covers a model cleared while a check runs without onStop having come
        // first.
        check?.dispose()
    }

    /**
     * Trims again, so raw typed text and an already trimmed address give the same answer.
     */
    private fun isValid(email: String) = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
