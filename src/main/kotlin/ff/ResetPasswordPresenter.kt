/*
 * Turns the reset-password screen's calls into a stream of events. Each edit is checked against
 * the known requirements and against the re-entry. Submit checks the requirements again, then
 * calls reset or update depending on the proof, and maps the reply onto navigation or the error
 * onto an error type. The rules are loaded from the identity service only when the view has none
 * yet, and the loaded list travels on an event so the view can hand it back later. Running calls
 * sit in one CompositeDisposable that clear empties.
 */
package ff

import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.data.identity.Session
import com.caltano.feature.identity.data.net.ResetPasswordRequest
import com.caltano.feature.identity.data.net.UpdatePasswordRequest
import ff.ResetPasswordContract.ResetPasswordEvent
import ff.ResetPasswordContract.ResetTokenSource
import ff.ResetPasswordContract.Rule
import ig.PasswordRequirement
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException

/**
 * Reset password: checks the new password against the identity service's rules as it is typed and
 * against its re-entry, then sets it with the reset token or the old password. Afterwards a
 * signed-out shopper signs in with it; a signed-in one goes back to the account.
 */
class ResetPasswordPresenter(
    private val identity: IdentityDataSource,
    private val session: Session,
) : ResetPasswordContract.ResetPasswordViewModel {
    /**
     * toSerialized keeps onNext calls from service callbacks and from UI calls in order, as the Rx
     * contract needs. A PublishSubject gives nothing to observers that subscribe later.
     */
    private val events = PublishSubject.create<ResetPasswordEvent>().toSerialized()
    private val calls = CompositeDisposable()

    override fun eventObservable(): Observable<ResetPasswordEvent> = events

    override fun setPasswords(newPassword: String, reentry: String, requirements: List<PasswordRequirement>) {
        // With requirements already known, only the local check runs. An empty list means none are
        // loaded yet.
        if (requirements.isNotEmpty()) return onPasswordsChanged(newPassword, reentry, requirements)
        // This first check runs with the empty list, so the rule lines are empty and submit
        // enables for any matching, non-empty pair.
        onPasswordsChanged(newPassword, reentry, requirements)
        // When the rules arrive, they are checked against the passwords given to this call. The
        // event carries them as requirements. A failed load emits nothing.
        calls.add(
            identity.passwordRules().map { rules -> rules.map(::PasswordRequirement) }.subscribe({ loaded ->
                events.onNext(check(newPassword, reentry, loaded).copy(requirements = loaded))
            }, { /* without the rules the service still checks the password on submit */ })
        )
    }

    override fun onPasswordsChanged(newPassword: String, reentry: String, requirements: List<PasswordRequirement>) =
        events.onNext(check(newPassword, reentry, requirements))

    override fun submit(newPassword: String, requirements: List<PasswordRequirement>, source: ResetTokenSource) {
        // Only the requirements are checked here, not the re-entry. A rule that fails sends the
        // rule lines again and keeps submit disabled.
        if (requirements.any { !it.isMet(newPassword) }) {
            return events.onNext(ResetPasswordEvent(rules = rules(newPassword, requirements), disablesSubmit = true))
        }
        // Loading shows and submit disables before the call, so a second tap cannot send the
        // request twice.
        events.onNext(ResetPasswordEvent(showsLoading = true, disablesSubmit = true))
        // The proof picks the service call: a reset token goes to resetPassword, and the old
        // password goes to updatePassword.
        val call = when (source) {
            is ResetTokenSource.ResetToken -> identity.resetPassword(ResetPasswordRequest(source.token, newPassword))
            is ResetTokenSource.OldPassword -> identity.updatePassword(UpdatePasswordRequest(source.password, newPassword))
        }
        calls.add(call.subscribe({
            // The session is read when the reply arrives. A signed-in shopper goes to the account,
            // and any other shopper goes to sign-in.
            events.onNext(
                ResetPasswordEvent(hidesLoading = true, navigatesToAccount = session.isSignedIn, navigatesToSignIn = !session.isSignedIn)
            )
        }, { error ->
            val type = when {
                // For example, a network failure gives 2. A 401 gives 3 only with a reset token;
                // with the old password, a 401 falls through to 1 like every other error.
                error is IOException -> 2
                error is IdentityDataSource.IdentityException && error.status == 401 && source is ResetTokenSource.ResetToken -> 3
                else -> 1
            }
            // Submit enables again after an error, so the shopper can send the same request once
            // more.
            events.onNext(ResetPasswordEvent(hidesLoading = true, enablesSubmit = true, errorType = type))
        }))
    }

    /** Types 1 and 2 close the dialog; a refused token (3) cannot be retried, so the shopper starts over from home. */
    override fun retry(errorType: Int) =
        events.onNext(ResetPasswordEvent(dismissesDialog = true, navigatesToHome = errorType == 3))

    /**
     * CompositeDisposable.clear disposes the running calls but leaves the container usable, so
     * later submits still add to it.
     */
    override fun clear() = calls.clear()

    private fun check(newPassword: String, reentry: String, requirements: List<PasswordRequirement>): ResetPasswordEvent {
        // A mismatch counts only once something is re-entered. For new "abc", a re-entry of "" is
        // not a mismatch, but "ab" is.
        val mismatch = reentry.isNotEmpty() && reentry != newPassword
        // For example, "abc" with "abc" and every rule met enables submit. An empty new password
        // never does.
        val ready = newPassword.isNotEmpty() && reentry == newPassword && requirements.all { it.isMet(newPassword) }
        return ResetPasswordEvent(
            rules = rules(newPassword, requirements), hasMismatch = mismatch, clearsMismatch = !mismatch,
            enablesSubmit = ready, disablesSubmit = !ready,
        )
    }

    /**
     * Builds one Rule per requirement, in the same order, each judged against the current
     * password.
     */
    private fun rules(password: String, requirements: List<PasswordRequirement>) =
        requirements.map { Rule(it.description, it.isMet(password), it.announcement) }
}
