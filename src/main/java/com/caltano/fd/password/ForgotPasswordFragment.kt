/*
 * Collects an email address for a password reset and shows the view model's progress, validation
 * and results. onCreateView fills the field from the navigation arguments and wires the back
 * button, submit button, sign-up link and text watcher to the view model. onStart subscribes to
 * events on the main thread and then starts the view model with the field's current text.
 * handleEvent turns each event flag into a change to the progress bar, the field error, the submit
 * button, a dialog or a navigation step. The error and prompt dialogs are each built once and
 * reused, and showError rewrites the error dialog's texts before every show.
 */
package com.caltano.fd.password

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.ForgotPasswordBinding
import com.core.ui.extensions.hideKeyboard
import ui.onClickableSpans
import ui.setOnDebouncedClickListener
import viewutil.hide
import viewutil.show
import forgotpassword.ForgotPasswordContract
import forgotpassword.ForgotPasswordFragmentArgs
import forgotpassword.ForgotPasswordFragmentDirections
import forgotpassword.ForgotPasswordViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.addTo

class ForgotPasswordFragment : BaseFragment(), TextWatcher {

    private lateinit var _screenName: String

    override val screenName: String
        get() = _screenName

    override val pushToggleId: Int? = R.id.forgotPasswordEmailContainer

    val viewModel: ForgotPasswordViewModel by viewModel()

    private val disposables = CompositeDisposable()

    /**
     * Built on first use on the calling thread without locking. Throws IllegalStateException when
     * the fragment has no arguments bundle.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.let { ForgotPasswordFragmentArgs.fromBundle(it) }
            ?: error("must start login fragment with arguments")
    }

    private var binding: ForgotPasswordBinding? = null

    /**
     * Read once per fragment instance, so each onCreateView writes this same value into the field.
     */
    private val defaultEmail by lazy(LazyThreadSafetyMode.NONE) {
        args.email()
    }

    /**
     * Built with generic texts on first use, which must happen while the fragment is attached
     * because it needs requireContext. showError overwrites the title, message and button before
     * each show.
     */
    private val errorDialog by lazy(LazyThreadSafetyMode.NONE) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(R.string.generic_error_title)
            .setMessage(R.string.generic_error_message)
            .setCancelable(true)
            .setPositiveButton(
                R.string.swiftly_framework_button_ok
            ) { _, _ ->
                viewModel.dismissError()
            }
            .create()
    }

    /**
     * The positive button confirms the prompt. The negative button sends an empty email to
     * onEmailEntered while a binding exists.
     */
    private val promptDialog by lazy(LazyThreadSafetyMode.NONE) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(R.string.forgot_password_prompt_title)
            .setMessage(R.string.forgot_password_prompt_sub)
            .setCancelable(true)
            .setPositiveButton(R.string.forgot_password_prompt_positive) { _, _ ->
                viewModel.onPromptConfirmed()
            }
            .setNegativeButton(R.string.forgot_password_prompt_negative) { _, _ ->
                binding?.let {
                    if (it.email != null) {
                        viewModel.onEmailEntered("")
                    }
                }
            }.create()
    }

    override fun onStart() {
        super.onStart()
        viewModel
            .eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleEvent(it) }
            .addTo(disposables)
        // The field holds defaultEmail or the user's edits by now, so the view model starts from
        // what is on screen.
        viewModel.start(requiredBinding.email.text?.toString().orEmpty())
    }

    override fun onStop() {
        viewModel.stop()
        disposables.clear()
        // The request stops with the screen, so its spinner is hidden; start enables submit again.
        requiredBinding.forgotPasswordLoadingProgressBar.hide()
        promptDialog.dismiss()
        super.onStop()
    }

    /**
     * Flags are applied in this order, so an event carrying both isErrorShown and
     * shouldDismissLoading shows the error dialog and then closes it.
     */
    fun handleEvent(event: ForgotPasswordContract.Event) {
        if (event.isErrorShown) {
            // Throws IllegalStateException when isErrorShown is set without an error code.
            showError(checkNotNull(event.errorCode()), event.errorTitle(), event.errorMessage())
        }
        if (event.shouldDismissLoading) {
            errorDialog.dismiss()
        }
        if (event.shouldShowProgress) {
            requiredBinding.forgotPasswordLoadingProgressBar.show()
        }
        if (event.shouldHideProgress) {
            requiredBinding.forgotPasswordLoadingProgressBar.hide()
        }
        if (event.isEmailInvalid) {
            // An invalid email turns on the field error with its message, while a valid one only
            // turns the error display off.
            requiredBinding.emailLayout.isErrorEnabled = true
            requiredBinding.emailLayout.error = getText(R.string.input_field_invalid_email_message)
        }
        if (event.isEmailValid) {
            requiredBinding.emailLayout.isErrorEnabled = false
        }
        if (event.isSubmitEnabled) {
            requiredBinding.submitButton.isEnabled = true
        }
        if (event.isSubmitDisabled) {
            requiredBinding.submitButton.isEnabled = false
        }
        if (event.shouldShowPrompt) {
            promptDialog.show()
        }
        if (event.shouldNavigateBack) {
            // The prompt is closed before leaving the screen, so it does not remain over the next
            // destination.
            promptDialog.dismiss()
            findNavController().navigateUp()
        }
        if (event.shouldNavigateToError) {
            promptDialog.dismiss()
            // Throws IllegalStateException if shouldNavigateToError arrives without message text.
            navigate(ForgotPasswordFragmentDirections.fromMessage(checkNotNull(event.errorMessageText())))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.forgot_password_fragment_screen_name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        with(ForgotPasswordBinding.inflate(inflater, container, false)) {
            // Stored first, so code reached through requiredBinding during the setup below finds a
            // binding.
            binding = this

            forgotPasswordBackButton.setOnDebouncedClickListener {
                viewModel.onBackPressed()
            }

            submitButton.setOnClickListener {
                requireActivity().hideKeyboard()
                // The submitted value is read from the field at click time and passed along with
                // the view model's own coroutine scope.
                viewModel.submitEmail(email.text.toString(), viewModel.viewModelScope)
            }

            // Tapping the sign-up span forwards whatever is currently typed in the field.
            forgotPasswordSignUpCTAText.onClickableSpans(R.string.sign_up_cta) { _, _, _ ->
                viewModel.onEmailEntered(email.text.toString())
            }

            email.setText(defaultEmail)
            // The watcher is added after setText, so the prefilled email does not trigger
            // onEmailChanged.
            email.addTextChangedListener(this@ForgotPasswordFragment)

            root
        }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showError(
        errorType: Int,
        errorTitle: String?,
        errorMessage: String?
    ) {
        // Type 0 uses the event's own title and message when present
        val (title, description, positive) = when (errorType) {
            0 -> {
                val title = errorTitle ?: getString(R.string.generic_error_title)
                val description = errorMessage ?: getString(R.string.generic_error_message)
                val positive = getString(R.string.swiftly_framework_button_ok)
                Triple(title, description, positive)
            }
            2 -> {
                val title = getString(R.string.generic_error_title)
                val description = getString(R.string.generic_error_message)
                val positive = getString(R.string.swiftly_framework_button_ok)
                Triple(title, description, positive)
            }
            1 -> {
                val title = getString(R.string.swiftly_framework_no_internet_title)
                val description = getString(R.string.swiftly_framework_no_internet)
                val positive = getString(R.string.swiftly_framework_button_ok)
                Triple(title, description, positive)
            }
            3 -> {
                val title = getString(R.string.forgot_password_email_not_found_error_title)
                val description = getString(R.string.forgot_password_email_not_found_error_description)
                val positive = getString(R.string.forgot_password_email_not_found_error_positive)
                Triple(title, description, positive)
            }
            else -> error("forgot password error type not handled")
        }
        errorDialog.setTitle(title)
        errorDialog.setMessage(description)
        // setButton replaces the click handler and the label, but once the dialog has been shown
        // its button view already exists. So the next line also sets the visible text, and
        // getButton returns null before the first show, which the safe call handles.
        errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive) { _, _ ->
            viewModel.dismissError()
        }
        errorDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.text = positive
        errorDialog.show()
    }

    val requiredBinding: ForgotPasswordBinding
        get() = binding ?: error("Must access between onCreateView and onDestroyView")

    /**
     * Fires for every edit, and the value is read from the field rather than from editable.
     */
    override fun afterTextChanged(editable: Editable) {
        viewModel.onEmailChanged(requiredBinding.email.text.toString())
    }

    /**
     * Only afterTextChanged is used, so these two callbacks stay empty.
     */
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
}
