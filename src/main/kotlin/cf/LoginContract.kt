package cf

import javax.crypto.Cipher

/** The log-in screen's states: each flag is one thing for the screen to do (see LoginFragment.render). */
interface LoginContract {
    data class LoginState(
        val showError: Boolean = false,
        /** 0 biometric, 1 with [errorTitle]/[errorMessage] when given, 2 no internet. */
        val errorType: Int? = null,
        val errorTitle: String? = null,
        val errorMessage: String? = null,
        val showIncorrectLogin: Boolean = false,
        val clearErrors: Boolean = false,
        val navigateOnLogin: Boolean = false,
        val email: String? = null,
        val enabledChanged: Boolean = false,
        val isEnabled: Boolean = false,
        val navigateToVerification: Boolean = false,
        val emailChanged: Boolean = false,
        val showLoading: Boolean = false,
        val hideLoading: Boolean = false,
        val authenticate: Boolean = false,
        val cipher: Cipher? = null,
        val showBiometricButton: Boolean = false,
        val showBiometricPrompt: Boolean = false,
        val showBiometricSetupPrompt: Boolean = false,
        /** 1 first-time set-up, 2 set-up again after a failed prompt. */
        val biometricPromptState: Int? = null,
        val dismissBiometricDialog: Boolean = false,
        val biometricDismissed: Boolean = false,
        val hideKeyboard: Boolean = false,
        val openTerms: Boolean = false,
    )
}
