/*
 * Drives a login screen in which a LoginViewModel holds the logic and the fragment only forwards
 * input and draws state. Edits, sign-in taps, link taps and the biometric button are passed to
 * view model methods. LoginState events come back through eventObservable on the main thread to
 * render, which maps each set flag to a UI action: errors, dialogs, loading, navigation or a
 * biometric prompt. The subscription lives from onStart to onStop, and the view binding lives from
 * onCreateView to onDestroyView. The biometric prompt is built in onCreate, shown only when a
 * state supplies a cipher, and its callbacks report back to the view model.
 */
package com.caltano.fd.login

import android.content.Context
import android.os.Bundle
import android.text.Annotation
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import cf.LoginContract.LoginState
import cf.LoginFragmentArgs
import cf.LoginNavigation
import cf.LoginViewModel
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.core.ui.extensions.hideKeyboard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.crypto.Cipher
import org.koin.androidx.viewmodel.ext.android.viewModel
import rc.FragmentLoginBinding
import rx.addTo
import viewutil.hide
import viewutil.show
import wj.BaseFragment
import wj.openLink

class LoginFragment : BaseFragment() {

    /**
     * Holds the eventObservable subscription; onStop uses clear rather than dispose, so the same
     * container can take the next subscription on the following onStart.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set at the end of onCreateView and nulled in onDestroyView, because the fragment outlives
     * its view.
     */
    private var _binding: FragmentLoginBinding? = null

    /**
     * Throws IllegalStateException with this message if read while no view exists.
     */
    val binding: FragmentLoginBinding
        get() = checkNotNull(_binding) { "Must access between onCreateView and onDestroyView" }

    /**
     * Read on first use, in onCreateView via email; if the fragment has no arguments bundle it
     * fails there with IllegalStateException.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.let { LoginFragmentArgs.fromBundle(it) } ?: error("must start login fragment with arguments")
    }

    /**
     * May be null; onCreateView only prefills the email field when it is not.
     */
    private val email by lazy(LazyThreadSafetyMode.NONE) { args.email }

    val viewModel by viewModel<LoginViewModel>()

    /**
     * Assigned in onCreate, so authenticateWithCipher before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    private lateinit var biometricPrompt: BiometricPrompt

    /**
     * Assigned in onAttach because getString needs an attached context; getScreenName before
     * attach throws.
     */
    private lateinit var screenName: String

    /**
     * Becomes true only in onBiometricDismissed and is never reset here; every later signIn call
     * passes it to the view model.
     */
    private var biometricDismissed = false

    private var loadingDialog: AlertDialog? = null

    /**
     * Built on the first error, then reused, with its title and message replaced on each show; the
     * OK button tells the view model the error was dismissed.
     */
    private val errorDialog by lazy(LazyThreadSafetyMode.NONE) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(getString(R.string.sign_up_biometric_error_title))
            .setMessage(getString(R.string.sign_up_biometric_error))
            .setCancelable(true)
            .setPositiveButton(getString(R.string.swiftly_framework_button_ok)) { _, _ ->
                viewModel.onErrorDismissed()
            }.create()
    }
    /**
     * Reused for both setup prompts; showBiometricSetupDialog overwrites the title and message
     * before each show.
     */
    private val biometricDialog by lazy(LazyThreadSafetyMode.NONE) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(getString(R.string.sign_up_biometric_error_title))
            .setMessage(getString(R.string.sign_up_biometric_setup))
            .setPositiveButton(getString(R.string.swiftly_framework_button_yes)) { _, _ ->
                viewModel.onBiometricSetupAccepted()
            }
            .setNegativeButton(getString(R.string.swiftly_framework_button_no)) { _, _ ->
                viewModel.onBiometricDismissed()
            }.setOnCancelListener {
                // Back press or an outside tap goes through this listener, so cancelling counts
                // the same as pressing No.
                viewModel.onBiometricDismissed()
            }
            .create()
    }

    override fun getScreenName() = screenName

    /**
     * Each watcher sends the current text of both fields, so the view model always gets the full
     * pair; typing "a" into the password while the email is "x@y" calls
     * onCredentialsChanged("x@y", "a").
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLoginBinding.inflate(inflater, container, false)
        // The watchers are added after this line, so the prefill itself does not call
        // onCredentialsChanged.
        email?.let { binding.loginEmailInput.setText(it) }
        binding.loginEmailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onCredentialsChanged(s.toString(), binding.loginPasswordInput.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.loginPasswordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onCredentialsChanged(binding.loginEmailInput.text.toString(), s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.signInButton.setOnClickListener { onSignInClicked(binding) }

        // The cast needs a string resource that carries annotation spans; an unstyled resource
        // comes back as a plain String and the cast throws ClassCastException.
        binding.forgetPasswordLink.text =
            applyClickableSpans(getText(R.string.login_text_forgot_password) as SpannedString) {
                viewModel.onForgotPassword(binding.loginEmailInput.text.toString())
            }
        // Without LinkMovementMethod, ClickableSpan ranges in a TextView never receive taps.
        binding.forgetPasswordLink.movementMethod = LinkMovementMethod.getInstance()

        binding.signUpLink.text = applyClickableSpans(getText(R.string.login_text_sign_up) as SpannedString) {
            viewModel.onSignUp(binding.loginEmailInput.text.toString())
        }

        binding.tncLink.text =
            applyClickableSpans(getText(R.string.login_smart_coupons_t_and_c) as SpannedString) {
                viewModel.onTermsClicked()
            }

        binding.signUpLink.movementMethod = LinkMovementMethod.getInstance()
        binding.tncLink.movementMethod = LinkMovementMethod.getInstance()
        binding.loginBiometric.setOnClickListener { viewModel.onBiometricLoginClicked() }

        _binding = binding
        // Reads through the checked getter, which is non-null now that _binding is set.
        return this.binding.root
    }

    /**
     * Both fields are read at tap time, and the keyboard is hidden before the view model is
     * called.
     */
    private fun onSignInClicked(binding: FragmentLoginBinding) {
        val email = binding.loginEmailInput.text.toString()
        val password = binding.loginPasswordInput.text.toString()
        requireActivity().hideKeyboard()
        viewModel.signIn(email, password, biometricDismissed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The main executor runs the authentication callbacks on the UI thread.
        val executor = ContextCompat.getMainExecutor(requireContext())
        biometricPrompt =
            BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {

                // Errors, including a tap on the negative button, are reported to the view model
                // as a cancellation, just like a failed match.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    viewModel.onBiometricCancelled()
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    viewModel.onBiometricCancelled()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // A result without a CryptoObject passes null to onBiometricSucceeded.
                    val cipher = result.cryptoObject?.cipher
                    viewModel.onBiometricSucceeded(cipher)
                }
            })
        // With device credentials disallowed, the builder requires negative button text, or build
        // throws; without a confirmation step, a passive biometric succeeds without an extra tap.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getText(R.string.log_in_biometric_title))
            .setSubtitle(getText(R.string.log_in_biometric))
            .setNegativeButtonText(getText(R.string.log_in_biometric_negative))
            .setConfirmationRequired(false)
            .setDeviceCredentialAllowed(false)
            .build()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenName = getString(R.string.login_fragment_screen_name)
    }

    override fun onStart() {
        super.onStart()
        // Observed on the main thread because render touches views; the subscription ends in
        // onStop.
        viewModel.eventObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        viewModel.bind(scope = viewModel.viewModelScope)
    }

    /**
     * Flags are checked independently in a fixed order, so one state can do several things; a
     * state with both clearErrors and navigateOnLogin first clears the errors, then navigates.
     * Each checkNotNull makes a flag's companion field mandatory; a missing field throws
     * IllegalStateException.
     */
    private fun render(state: LoginState) {
        if (state.showError) {
            showErrorDialog(
                errorType = checkNotNull(state.errorType),
                errorTitle = state.errorTitle,
                errorMessage = state.errorMessage
            )
        }
        if (state.showIncorrectLogin) {
            showIncorrectLogin()
        }
        if (state.clearErrors) {
            clearErrors()
        }
        if (state.navigateOnLogin) {
            navigateOnLogin(state)
        }
        if (state.enabledChanged) {
            updateSignInButton(state)
        }
        if (state.navigateToVerification) {
            navigateToVerification(state)
        }
        if (state.emailChanged) {
            setEmail(state)
        }
        if (state.showLoading) {
            showLoading()
        }
        if (state.hideLoading) {
            hideLoading()
        }
        if (state.authenticate) {
            authenticateWithCipher(checkNotNull(state.cipher))
        }
        if (state.showBiometricButton) {
            showBiometricButton()
        }
        // Both prompt flags open the same dialog, and biometricPromptState picks its text.
        if (state.showBiometricPrompt) {
            showBiometricSetupDialog(checkNotNull(state.biometricPromptState))
        }
        if (state.showBiometricSetupPrompt) {
            showBiometricSetupDialog(checkNotNull(state.biometricPromptState))
        }
        if (state.dismissBiometricDialog) {
            dismissBiometricDialog()
        }
        if (state.biometricDismissed) {
            onBiometricDismissed()
        }
        if (state.hideKeyboard) {
            hideKeyboard()
        }
        if (state.openTerms) {
            // The terms address comes from a string resource and is opened through openLink.
            val tcLink = getString(R.string.login_smart_coupons_t_and_c_link)
            openLink(this, tcLink)
        }
    }

    private fun hideKeyboard() {
        requireActivity().hideKeyboard()
    }

    private fun setEmail(state: LoginState) {
        binding.loginEmailInput.setText(checkNotNull(state.email))
    }

    /**
     * State 1 gives the new-setup title and message; state 2 gives the error title with the setup
     * message; any other value throws before the dialog is touched.
     */
    private fun showBiometricSetupDialog(promptState: Int) {
        val title = when (promptState) {
            1 -> R.string.sign_up_biometric_setup_new_title
            2 -> R.string.sign_up_biometric_error_title
            else -> throw IllegalStateException("unexpected biometric prompt state")
        }
        val message = when (promptState) {
            1 -> R.string.sign_up_biometric_setup_new
            2 -> R.string.sign_up_biometric_setup
            else -> throw IllegalStateException("unexpected biometric prompt state")
        }
        biometricDialog.setTitle(title)
        biometricDialog.setMessage(getString(message))
        biometricDialog.show()
    }

    private fun onBiometricDismissed() {
        // The flag is kept for later sign-ins, the biometric button stays hidden for this view,
        // and the setup dialog closes.
        biometricDismissed = true
        binding.loginBiometric.hide()
        biometricDialog.dismiss()
    }

    private fun dismissBiometricDialog() {
        biometricDialog.dismiss()
    }

    private fun authenticateWithCipher(cipher: Cipher) {
        // Wrapping the cipher in a CryptoObject ties the prompt to it, so
        // onAuthenticationSucceeded hands the unlocked cipher back through result.cryptoObject.
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    // errorType: 0 = biometric error, 1 = error with optional title and message, 2 = no internet
    private fun showErrorDialog(errorType: Int, errorTitle: String?, errorMessage: String?) {
        // For type 1 with a null title and message "Bad", the dialog shows the biometric error
        // title over "Bad"; types above 2 use the biometric title and the generic message.
        val title: String = when (errorType) {
            0 -> getString(R.string.sign_up_biometric_error_title)
            1 -> errorTitle ?: getString(R.string.sign_up_biometric_error_title)
            2 -> getString(R.string.swiftly_framework_no_internet_title)
            else -> getString(R.string.sign_up_biometric_error_title)
        }
        val message: String = when (errorType) {
            0 -> getString(R.string.sign_up_biometric_error)
            1 -> errorMessage ?: getString(R.string.sign_up_generic_error)
            2 -> getString(R.string.swiftly_framework_no_internet)
            else -> getString(R.string.sign_up_generic_error)
        }
        this.errorDialog.setTitle(title)
        this.errorDialog.setMessage(message)
        this.errorDialog.show()
    }

    private fun showBiometricButton() {
        binding.loginBiometric.show()
    }

    private fun showIncorrectLogin() {
        // These views are nullable in the binding, so on a layout without them the safe calls do
        // nothing.
        binding.emailInputLayout?.isErrorEnabled = true
        binding.passwordInputLayout?.isErrorEnabled = true
        binding.passwordInputLoginError?.text = resources.getString(R.string.login_error_incorrect_login)
        binding.passwordInputLoginError?.show()
    }

    private fun showLoading() {
        binding.logInLoadingSpinner.show()
    }

    private fun clearErrors() {
        binding.emailInputLayout?.isErrorEnabled = false
        binding.passwordInputLayout?.isErrorEnabled = false
        binding.passwordInputLoginError?.hide()
        // Also closes an open error dialog, so clearing errors removes the modal as well as the
        // inline ones.
        errorDialog.dismiss()
    }

    private fun updateSignInButton(state: LoginState) {
        binding.signInButton.isEnabled = state.isEnabled
        // The description changes with the enabled state, so accessibility services announce a
        // disabled button differently.
        binding.signInButton.contentDescription = if (state.isEnabled) {
            getString(R.string.login_button_sign_in)
        } else {
            getString(R.string.login_button__disable_content_desc)
        }
    }

    private fun navigateOnLogin(state: LoginState) {
        // Login navigation requires an email and throws without one, while verification below
        // accepts a null email.
        navigate(LoginNavigation.login(email = checkNotNull(state.email)))
    }

    private fun navigateToVerification(state: LoginState) {
        val action = LoginNavigation.verification(email = state.email)
        navigate(action)
    }

    private fun hideLoading() {
        binding.logInLoadingSpinner.hide()
    }

    override fun onStop() {
        // Undoes onStart: it hides the spinner, stops render from receiving events while stopped,
        // and stops the view model before super.onStop.
        binding.logInLoadingSpinner.hide()
        disposables.clear()
        viewModel.stop()
        loadingDialog?.dismiss()
        super.onStop()
    }

    override fun onDestroyView() {
        // Any binding access after this point throws through the checked getter.
        _binding = null
        super.onDestroyView()
    }

    companion object {

        // Makes every "style=clickable" annotation span of the text run the given action when tapped.
        fun applyClickableSpans(spannableString: SpannedString, action: () -> Unit): SpannableString {
            // Span positions are read from the original; the copy keeps the same indices, so they
            // apply to it unchanged.
            val annotations = spannableString.getSpans(0, spannableString.length, Annotation::class.java)
            // SpannedString is immutable, so the spans are added to a SpannableString copy, which
            // keeps the original annotations.
            val spannableStringBuilder = SpannableString(spannableString)
            for (annotation in annotations) {
                // Other annotations are ignored; with no match the copy comes back without click
                // handling, and several matching ranges all run the same action.
                if (annotation.key == "style" && annotation.value == "clickable") {
                    val spanStart = spannableString.getSpanStart(annotation)
                    val spanEnd = spannableString.getSpanEnd(annotation)
                    spannableStringBuilder.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                action.invoke()
                            }
                        },
                        spanStart,
                        spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableStringBuilder
        }
    }
}
