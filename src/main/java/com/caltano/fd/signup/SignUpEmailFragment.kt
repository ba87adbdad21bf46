/*
 * Email sign-up screen that sends field edits, submit and login taps to SignUpEmailViewModel and
 * draws the events it emits back. Events are subscribed on the main thread in onStart and dropped
 * in onStop, so render only runs while the fragment is started. Each event carries independent
 * flags that render applies in a fixed order. These flags can toggle the error state and submit
 * button, show or dismiss one tracked dialog, show loading, navigate, or clear the input. The
 * binding exists only between onCreateView and onDestroyView, and every path that touches the view
 * goes through it.
 */
package com.caltano.fd.signup

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import base.BaseFragment
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.SignUpEmailBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.addTo
import signupemail.SignUpEmailArgs
import signupemail.SignUpEmailDirections
import signupemail.SignUpEmailEvents
import signupemail.SignUpEmailViewModel
import ui.KeyboardUtils
import ui.TextInputAccessibilityDelegate
import viewutil.hide
import ui.requestInputFocus
import ui.onClickableSpans
import viewutil.show

class SignUpEmailFragment : BaseFragment(), TextWatcher {

    private lateinit var _screenName: String
    /**
     * The last dialog shown. showDialog replaces it, and render dismisses it when an event asks
     * to.
     */
    private var dialog: AlertDialog? = null
    val vm: SignUpEmailViewModel by viewModel()
    /**
     * Filled in onStart and cleared, not disposed, in onStop, so the same container is reused on
     * the next start.
     */
    private val disposables = CompositeDisposable()

    private var _binding: SignUpEmailBinding? = null

    /**
     * Throws IllegalStateException outside the view lifecycle. afterTextChanged, the dialog button
     * lambdas and render all read it.
     */
    val binding: SignUpEmailBinding
        get() = _binding ?: error("Must access between onCreateView and onDestroyView")

    /**
     * Parsed once on first use; requireArguments throws if the fragment has no arguments bundle.
     */
    private val args: SignUpEmailArgs by lazy(LazyThreadSafetyMode.NONE) {
        SignUpEmailArgs.fromBundle(requireArguments())
    }

    private val prefilledEmail: String by lazy(LazyThreadSafetyMode.NONE) {
        // A null email from the arguments leaves the field empty instead of null.
        args.email ?: ""
    }

    override fun trackingName(): String = _screenName

    override fun titleViewId(): Int? = R.id.signUpEmailTitle

    override fun onStart() {
        super.onStart()
        vm.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::render)
            .addTo(disposables)

        // Runs after subscribing, so events the view model emits in response to the current text
        // (empty if null) reach render.
        vm.onEmailRestored(binding.signUpEmailInputText.text?.toString() ?: "")
    }

    override fun onStop() {
        vm.onStop()
        disposables.clear()
        // Hidden here because hideLoading events emitted after the clear above would never be
        // rendered.
        binding.signUpEmailLoadingProgressBar.hide()
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.sign_up_email_fragment_screen_name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = SignUpEmailBinding
            .inflate(inflater, container, false).also { binding ->
                binding.signUpEmailInputText.setText(prefilledEmail)
                // Added after setText, so the prefilled email does not trigger onEmailTextChanged.
                binding.signUpEmailInputText.addTextChangedListener(this)

                binding.signUpEmailSubmitButton.setOnClickListener {
                    // Hide the keyboard
                    KeyboardUtils.hideKeyboard(requireActivity())
                    // Runs in the view model's scope, so the submit outlives the view and is
                    // cancelled only when the view model is cleared.
                    vm.submit(
                        binding.signUpEmailInputText.text.toString(),
                        vm.viewModelScope
                    )
                }

                // Only the span for log_in_cta reacts, and the callback's three arguments are
                // ignored.
                binding.signUpEmailLoginCTAText.onClickableSpans(
                    R.string.log_in_cta
                ) { _, _, _ ->
                    vm.onLoginClick(binding.signUpEmailInputText.text.toString())
                }

                binding.signUpEmailInputTextContainer.setTextInputAccessibilityDelegate(
                    TextInputAccessibilityDelegate(binding.signUpEmailInputTextContainer)
                )
            }

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editableChanged: Editable) {
        // Reads the field through the binding rather than the Editable argument.
        vm.onEmailTextChanged(binding.signUpEmailInputText.text.toString())
    }

    private fun showDialog(builder: MaterialAlertDialogBuilder) {
        // Dismisses a still-visible previous dialog first, so this fragment shows at most one
        // dialog at a time.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * The positive button set here replaces the OK button from createErrorDialog, so this dialog
     * calls onLoginClick instead of onDialogOk.
     */
    private fun addErrorButtons(builder: MaterialAlertDialogBuilder) =
        builder.setPositiveButton(R.string.sign_up_email_error_existing_account_button) { _, _ ->
            vm.onLoginClick(binding.signUpEmailInputText.text?.toString() ?: "")
        }.setNegativeButton(R.string.sign_up_email_error_sign_up_button) { _, _ ->
            vm.onRetryClick()
        }

    private fun showSignUpErrorDialog() {
        showDialog(addErrorButtons(createDialog(
            title = R.string.sign_up_email_error_title,
            message = R.string.sign_up_email_error_description
        )))
    }

    private fun showErrorDialog(title: String, message: String) {
        showDialog(
            createErrorDialog(
                title = title,
                message = message
            )
        )
    }

    private fun createDialog(@StringRes title: Int, @StringRes message: Int) =
        createErrorDialog(
            title = getString(title),
            message = getString(message)
        )

    private fun createErrorDialog(title: String, message: String) =
        MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ ->
                vm.onDialogOk()
            }
            .setCancelable(true)

    private fun showGenericErrorDialog() {
        showDialog(
            createDialog(
                title = R.string.generic_error_title,
                message = R.string.generic_error_message
            )
        )
    }

    private fun showNoInternetDialog() {
        showDialog(
            createDialog(
                title = R.string.swiftly_framework_no_internet_title,
                message = R.string.swiftly_framework_no_internet
            )
        )
    }

    /**
     * Flags are checked one by one in this order and are not exclusive. An event with both
     * showError and dismissDialog shows a dialog and then dismisses it at once. With enableSubmit
     * and disableSubmit both set, the button ends up disabled.
     */
    fun render(event: SignUpEmailEvents.Event) {
        with(binding) {
            if (event.showEmailError) {
                signUpEmailInputTextContainer.isErrorEnabled = true
                signUpEmailInputTextContainer.error =
                    getString(R.string.input_field_invalid_email_message)
            }
            if (event.clearEmailError) {
                signUpEmailInputTextContainer.isErrorEnabled = false
            }
            if (event.enableSubmit) {
                signUpEmailSubmitButton.isEnabled = true
            }
            if (event.disableSubmit) {
                signUpEmailSubmitButton.isEnabled = false
            }
            if (event.showError) {
                // showError needs a non-null errorType, or checkNotNull throws. Codes outside 0 to
                // 3 throw as well. For code 2 with only errorMessage set, the dialog shows the
                // generic title with that message.
                when (checkNotNull(event.errorType)) {
                    1 ->
                        showSignUpErrorDialog()

                    2 ->
                        showErrorDialog(
                            title = event.errorTitle ?: getString(R.string.generic_error_title),
                            message = event.errorMessage ?: getString(R.string.generic_error_message)
                        )

                    3 ->
                        showNoInternetDialog()

                    0 ->
                        showGenericErrorDialog()

                    else -> throw IllegalStateException()
                }
            }
            if (event.dismissDialog) {
                dialog?.dismiss()
            }
            if (event.showLoading) {
                signUpEmailLoadingProgressBar.show()
            }
            if (event.hideLoading) {
                signUpEmailLoadingProgressBar.hide()
            }
            if (event.navigateToLogin) {
                navigate(
                    SignUpEmailDirections.toLogin()
                )
            }
            if (event.hasUrl) {
                // hasUrl needs a non-null url, or checkNotNull throws.
                navigate(SignUpEmailDirections.toUrl(checkNotNull(event.url)))
            }
            if (event.clearInput) {
                // Clearing the Editable fires afterTextChanged, so the view model receives an
                // empty email before focus is requested.
                signUpEmailInputText.text?.clear()
                signUpEmailInputText.requestInputFocus()
            }
        }
    }
}
