/*
 * Defines the one event the verify-password view model emits: flags for loading, for submit, for
 * the three error displays and for clearing the field, plus the reset token.
 */
package ff

interface VerifyPasswordContract {
    /** What the verify-password screen does next; [token] (with [navigates]) is the reset token. */
    data class VerifyPasswordEvent(
        private val showsLoading: Boolean = false,
        private val hidesLoading: Boolean = false,
        private val enablesSubmit: Boolean = false,
        private val disablesSubmit: Boolean = false,
        private val showsFailed: Boolean = false,
        private val showsGenericError: Boolean = false,
        private val showsNoInternet: Boolean = false,
        private val clearsInput: Boolean = false,
        private val token: String? = null,
    ) {
        fun showsLoading() = showsLoading
        fun hidesLoading() = hidesLoading
        fun enablesSubmit() = enablesSubmit
        fun disablesSubmit() = disablesSubmit
        fun showsFailed() = showsFailed
        fun showsGenericError() = showsGenericError
        fun showsNoInternet() = showsNoInternet
        fun clearsInput() = clearsInput
        /**
         * Navigation is derived from the token, so an event without a token never navigates, and
         * one with a token always does.
         */
        fun navigates() = token != null
        fun token(): String? = token
    }
}
