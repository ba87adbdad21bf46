/*
 * Defines the one event the forgot-password view model emits, which carries flags for the field,
 * submit, progress, errors and navigation.
 */
package forgotpassword

interface ForgotPasswordContract {
    /**
     * What the forgot-password screen does next. Error codes: 0 the server's own title and message,
     * 1 no internet, 2 generic, 3 e-mail not found. [errorMessageText] is the e-mail that sign-up
     * starts with.
     */
    data class Event(
        val isErrorShown: Boolean = false,
        private val errorCode: Int? = null,
        private val errorTitle: String? = null,
        private val errorMessage: String? = null,
        val shouldDismissLoading: Boolean = false,
        val shouldShowProgress: Boolean = false,
        val shouldHideProgress: Boolean = false,
        val isEmailInvalid: Boolean = false,
        val isEmailValid: Boolean = false,
        val isSubmitEnabled: Boolean = false,
        val isSubmitDisabled: Boolean = false,
        val shouldShowPrompt: Boolean = false,
        val shouldNavigateBack: Boolean = false,
        val shouldNavigateToError: Boolean = false,
        private val errorMessageText: String? = null,
    ) {
        /**
         * The error details are private and read through these getters, while the other flags are
         * public properties.
         */
        fun errorCode(): Int? = errorCode
        fun errorTitle(): String? = errorTitle
        fun errorMessage(): String? = errorMessage
        fun errorMessageText(): String? = errorMessageText
    }
}
