/*
 * Declares the reset-password screen's contract: the calls the view makes, the one event type it
 * receives, the rule lines it lists, and the two proofs a submit can carry.
 */
package ff

import ig.PasswordRequirement
import io.reactivex.Observable

interface ResetPasswordContract {
    interface ResetPasswordViewModel {
        /**
         * Delivers the events that the view's calls produce. The view acts on each flag an event
         * sets.
         */
        fun eventObservable(): Observable<ResetPasswordEvent>

        /** The screen shows with these field values; the requirements are loaded when none are known yet. */
        fun setPasswords(newPassword: String, reentry: String, requirements: List<PasswordRequirement>)

        /**
         * Called on each edit. It answers with the rule lines, the mismatch state and the submit
         * state for the given values.
         */
        fun onPasswordsChanged(newPassword: String, reentry: String, requirements: List<PasswordRequirement>)

        /**
         * The requirements are passed back by the view, which got them on an earlier event.
         */
        fun submit(newPassword: String, requirements: List<PasswordRequirement>, source: ResetTokenSource)

        /** The error dialog's button, for the error of [errorType]. */
        fun retry(errorType: Int)

        fun clear()
    }

    /** One line of the live rules list. */
    class Rule(val description: String, val isSatisfied: Boolean, val announcement: String?)

    /**
     * What the reset-password screen does next. Error types: 1 generic, 2 no internet, 3 the reset
     * token was refused.
     */
    data class ResetPasswordEvent(
        val requirements: List<PasswordRequirement>? = null,
        val rules: List<Rule>? = null,
        private val hasMismatch: Boolean = false,
        private val clearsMismatch: Boolean = false,
        private val enablesSubmit: Boolean = false,
        private val disablesSubmit: Boolean = false,
        private val showsLoading: Boolean = false,
        private val hidesLoading: Boolean = false,
        val errorType: Int? = null,
        private val dismissesDialog: Boolean = false,
        private val navigatesToSignIn: Boolean = false,
        private val navigatesToAccount: Boolean = false,
        private val navigatesToHome: Boolean = false,
    ) {
        /**
         * Each getter reads one flag. A default event sets none, so the view acts only on the
         * flags an event sets. Requirements and rules are null when the event carries none, which
         * is not the same as an empty list.
         */
        fun hasRequirements() = requirements != null
        fun hasRules() = rules != null
        fun hasMismatch() = hasMismatch
        fun clearsMismatch() = clearsMismatch
        fun enablesSubmit() = enablesSubmit
        fun disablesSubmit() = disablesSubmit
        fun showsLoading() = showsLoading
        fun hidesLoading() = hidesLoading
        /**
         * Any non-null errorType counts as an error, whichever of the three types it is.
         */
        fun hasError() = errorType != null
        fun dismissesDialog() = dismissesDialog
        fun navigatesToSignIn() = navigatesToSignIn
        fun navigatesToAccount() = navigatesToAccount
        fun navigatesToHome() = navigatesToHome
    }

    /** What proves the shopper may set a new password: a reset token, or (signed in) the old password. */
    sealed class ResetTokenSource {
        /**
         * These two subclasses let a when over ResetTokenSource be exhaustive with no else branch.
         */
        class ResetToken(val token: String) : ResetTokenSource()
        class OldPassword(val password: String) : ResetTokenSource()

        /**
         * The factories return the base type, so callers never need to name a subclass.
         */
        companion object {
            fun fromResetToken(token: String): ResetTokenSource = ResetToken(token)
            fun fromOldPassword(password: String): ResetTokenSource = OldPassword(password)
        }
    }
}
