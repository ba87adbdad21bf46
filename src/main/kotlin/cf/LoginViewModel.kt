package cf

import androidx.lifecycle.ViewModel
import cf.LoginContract.LoginState
import com.caltano.fd.data.identity.IdentityDataSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import javax.crypto.Cipher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Log-in with e-mail and password, or with a fingerprint that unlocks the stored password. After a
 * password log-in, offers to set up fingerprint log-in (unless refused on this screen).
 */
class LoginViewModel(
    private val identity: IdentityDataSource,
    private val credentials: BiometricCredentials,
    private val navigator: ScreenNavigator,
) : ViewModel() {
    private val states = PublishSubject.create<LoginState>()

    val eventObservable: Observable<LoginState> = states

    private var scope: CoroutineScope? = null
    private var email = ""
    private var password = ""
    private var incorrectShown = false

    /** The e-mail and password of a log-in that waits for the fingerprint set-up answer. */
    private var pendingSetup: Pair<String, String>? = null

    fun bind(scope: CoroutineScope) {
        this.scope = scope
        states.onNext(
            LoginState(
                enabledChanged = true,
                isEnabled = canSignIn(),
                showBiometricButton = credentials.isStored && credentials.canAuthenticate(),
            )
        )
    }

    fun stop() {
        scope = null
    }

    fun onCredentialsChanged(email: String, password: String) {
        this.email = email
        this.password = password
        states.onNext(LoginState(enabledChanged = true, isEnabled = canSignIn(), clearErrors = incorrectShown))
        incorrectShown = false
    }

    fun signIn(email: String, password: String, biometricDismissed: Boolean) {
        val scope = scope ?: return
        states.onNext(LoginState(showLoading = true, hideKeyboard = true, clearErrors = true))
        scope.launch {
            try {
                identity.signIn(email, password).await()
            } catch (e: IdentityDataSource.IdentityException) {
                states.onNext(refused(e, email))
                return@launch
            } catch (e: IOException) {
                states.onNext(LoginState(hideLoading = true, showError = true, errorType = 2))
                return@launch
            }
            if (!biometricDismissed && !credentials.isStored && credentials.canAuthenticate()) {
                pendingSetup = email to password
                states.onNext(LoginState(hideLoading = true, showBiometricPrompt = true, biometricPromptState = 1))
            } else {
                states.onNext(LoginState(hideLoading = true, navigateOnLogin = true, email = email))
            }
        }
    }

    private fun refused(e: IdentityDataSource.IdentityException, email: String): LoginState = when (e.status) {
        400, 401 -> LoginState(hideLoading = true, showIncorrectLogin = true).also { incorrectShown = true }
        403 -> LoginState(hideLoading = true, navigateToVerification = true, email = email)
        else -> LoginState(hideLoading = true, showError = true, errorType = 1, errorTitle = e.error?.title, errorMessage = e.error?.desc)
    }

    fun onForgotPassword(email: String) = navigator.navigate(LoginNavigation.forgotPassword(email.ifBlank { null }))

    fun onSignUp(email: String) = navigator.navigate(LoginNavigation.signUp(email.ifBlank { null }))

    fun onTermsClicked() = states.onNext(LoginState(openTerms = true))

    fun onBiometricLoginClicked() {
        val cipher = credentials.decryptCipher()
        states.onNext(
            if (cipher == null) LoginState(showError = true, errorType = 0)
            else LoginState(authenticate = true, cipher = cipher)
        )
    }

    fun onBiometricSetupAccepted() {
        states.onNext(LoginState(dismissBiometricDialog = true, authenticate = true, cipher = credentials.encryptCipher()))
    }

    /** The fingerprint set-up was refused: no more offers on this screen, and on with the log-in. */
    fun onBiometricDismissed() {
        val pending = pendingSetup
        pendingSetup = null
        states.onNext(LoginState(biometricDismissed = true, navigateOnLogin = pending != null, email = pending?.first))
    }

    fun onBiometricSucceeded(cipher: Cipher?) {
        val pending = pendingSetup
        if (cipher == null) {
            onBiometricCancelled()
            return
        }
        if (pending != null) {
            pendingSetup = null
            credentials.store(pending.first, pending.second, cipher)
            states.onNext(LoginState(navigateOnLogin = true, email = pending.first))
        } else {
            val (email, password) = credentials.read(cipher)
            states.onNext(LoginState(emailChanged = true, email = email))
            signIn(email, password, biometricDismissed = true)
        }
    }

    /** The prompt ended without a confirmed fingerprint: offer the set-up again, or tell of the failed log-in. */
    fun onBiometricCancelled() {
        states.onNext(
            if (pendingSetup != null) LoginState(showBiometricSetupPrompt = true, biometricPromptState = 2)
            else LoginState(showError = true, errorType = 0)
        )
    }

    fun onErrorDismissed() = states.onNext(LoginState(clearErrors = true))

    private fun canSignIn() = email.isNotBlank() && password.isNotEmpty()

    private suspend fun <T : Any> Single<T>.await(): T = suspendCancellableCoroutine { continuation ->
        val disposable = subscribe({ continuation.resume(it) }, { continuation.resumeWithException(it) })
        continuation.invokeOnCancellation { disposable.dispose() }
    }
}
