/*
 * A screen for choosing a new password, driven by a presenter that emits events. Edits in the
 * new-password and re-entry fields go to the presenter together with the latest requirement list.
 * The presenter answers with events that render applies flag by flag: the rule list, the mismatch
 * error, the submit button, the spinner, error dialogs and navigation. The event subscription
 * lasts from onStart to onStop, and onStop also clears the presenter. On submit the presenter
 * receives the new password, the requirements and a reset source built from either a reset token
 * or an old password in the navigation arguments.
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
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.core.ui.extensions.hideKeyboard
import ff.ResetPasswordContract
import ff.ResetPasswordNavArgs
import ff.ResetPasswordNavigation
import ig.PasswordRequirement
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.android.ext.android.inject
import rc.FragmentResetPasswordBinding
import rx.addTo
import ui.TextInputAccessibilityDelegate
import viewutil.hide
import viewutil.show
import wj.BaseFragment

class ResetPasswordFragment : BaseFragment(), TextWatcher {

    /**
     * Set in onAttach because getString needs an attached context. getScreenName throws if it is
     * called before that.
     */
    private lateinit var _screenName: String

    val presenter: ResetPasswordContract.ResetPasswordViewModel by inject()

    override fun getScreenName(): String = _screenName

    override val containerId: Int
        get() = R.id.resetPasswordNewPasswordContainer

    private val navArgs by lazy(NONE) {
        ResetPasswordNavArgs.fromBundle(requireArguments())
    }

    private var alertDialog: AlertDialog? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentResetPasswordBinding? = null
    val binding: FragmentResetPasswordBinding
        get() = checkNotNull(_binding) {
            "Must access between onCreateView and onDestroyView"
        }

    private val disposables = CompositeDisposable()

    /**
     * The last requirement list the presenter sent. It stays empty until an event carries one, and
     * it is passed back on every edit and on submit.
     */
    private var requirements: List<PasswordRequirement> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.password_reset_fragment_screen_name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This local shadows the property, so the listeners below capture this inflated binding
        // rather than going through the checked getter.
        val binding = FragmentResetPasswordBinding.inflate(inflater, container, false)

        binding.resetPasswordSubmitButton.setOnClickListener { view: View? ->
            requireActivity().hideKeyboard()
            // resetSource is resolved on the first click, so missing navigation arguments only
            // throw at that point.
            presenter.submit(
                binding.resetPasswordNewPasswordInputText.text.toString(),
                requirements,
                resetSource
            )
        }

        // Both fields share this fragment as their watcher, so an edit in either one sends both
        // current values.
        binding.resetPasswordNewPasswordInputText.addTextChangedListener(this)
        binding.resetPasswordReentryInputText.addTextChangedListener(this)
        binding.resetPasswordReentryContainer.setTextInputAccessibilityDelegate(
            TextInputAccessibilityDelegate(
                binding.resetPasswordReentryContainer
            )
        )

        // Must be assigned before the return below, because this.binding throws while _binding is
        // null.
        _binding = binding
        return this.binding.root
    }

    override fun onStart() {
        super.onStart()

        // render touches views, so events are observed on the main thread. The subscription is
        // added to disposables, which onStop clears.
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> render(event) }
            .addTo(disposables)

        // Sends the current field contents on each start, so the presenter's state matches text
        // that survived a stop and restart.
        presenter.setPasswords(
            binding.resetPasswordNewPasswordInputText.getText()?.toString().orEmpty(),
            binding.resetPasswordReentryInputText.getText()?.toString().orEmpty(),
            requirements
        )
    }

    override fun onStop() {
        presenter.clear()
        disposables.clear()
        super.onStop()
    }

    /**
     * Each flag is checked separately, so one event can do several things. When opposite flags are
     * both set, the later check wins; for example, an event that both enables and disables submit
     * leaves the button disabled.
     */
    fun render(event: ResetPasswordContract.ResetPasswordEvent) {
        if (event.hasRequirements()) {
            // Stored before anything else, so a submit after this event uses the new list.
            this.requirements = checkNotNull(event.requirements)
        }

        if (event.hasRules()) {
            binding.resetPasswordValidator.run {
                // addRequirement appends, so the old rows are removed first to avoid duplicates.
                // The last unmet rule's announcement is then spoken.
                clearRequirements()
                for (rule in checkNotNull(event.rules)) {
                    addRequirement(rule.description, rule.isSatisfied, rule.announcement)
                }
                announceLastRequirement()
            }
        }

        if (event.hasMismatch()) {
            binding.resetPasswordReentryContainer.isErrorEnabled = true
            binding.resetPasswordReentryContainer.error = getText(R.string.reset_password_mismatch)
        }

        if (event.clearsMismatch()) {
            binding.resetPasswordReentryContainer.isErrorEnabled = false
        }

        if (event.enablesSubmit()) {
            binding.resetPasswordSubmitButton.isEnabled = true
        }

        if (event.disablesSubmit()) {
            binding.resetPasswordSubmitButton.isEnabled = false
        }

        if (event.showsLoading()) {
            binding.resetPasswordLoadingSpinner.show()
        }

        if (event.hidesLoading()) {
            binding.resetPasswordLoadingSpinner.hide()
        }

        if (event.hasError()) {
            // Codes 1, 2 and 3 choose the generic, no-internet and token-failure dialogs, and the
            // code is later passed to presenter.retry. Code 3 cannot be cancelled and uses a
            // try-again button. Any other value throws IllegalStateException.
            when (checkNotNull(event.errorType).toInt()) {
                1 -> showErrorDialog(
                    1,
                    R.string.generic_error_title,
                    R.string.generic_error_message,
                    true,
                    R.string.swiftly_framework_button_ok
                )

                2 -> showErrorDialog(
                    2,
                    R.string.swiftly_framework_no_internet_title,
                    R.string.swiftly_framework_no_internet,
                    true,
                    R.string.swiftly_framework_button_ok
                )

                3 -> showErrorDialog(
                    3,
                    R.string.reset_password_token_failed_error_title,
                    R.string.reset_password_token_failed_error_body,
                    false,
                    R.string.swiftly_framework_button_try_again
                )

                else -> error("reset password error type not handled")
            }
        }

        if (event.dismissesDialog()) {
            alertDialog?.dismiss()
        }

        if (event.navigatesToSignIn()) {
            navigate(
                ResetPasswordNavigation.toLoginOrBase()
            )
        }

        if (event.navigatesToAccount()) {
            // Pops back to accountFragment and keeps that destination on the stack.
            findNavController().popBackStack(R.id.accountFragment, false)
        }

        if (event.navigatesToHome()) {
            navigate(
                ResetPasswordNavigation.toFeaturedProducts()
            )
        }
    }

    /**
     * Runs after every edit in either field with the full text of both.
     */
    override fun afterTextChanged(editableChanged: Editable) {
        presenter.onPasswordsChanged(
            binding.resetPasswordNewPasswordInputText.text?.toString().orEmpty(),
            binding.resetPasswordReentryInputText.text?.toString().orEmpty(),
            requirements
        )
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) =
        Unit

    override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) =
        Unit

    override fun onDestroyView() {
        // Cleared so the fragment does not hold views after they are destroyed.
        _binding = null
        super.onDestroyView()
    }

    /**
     * A reset token takes precedence. Without one, the old password is required, and if both are
     * missing this throws IllegalArgumentException.
     */
    private val resetSource: ResetPasswordContract.ResetTokenSource by lazy(NONE) {
        val navResetToken: String? = navArgs.resetToken
        if (navResetToken == null) {
            val navOldPassword: String? = navArgs.oldPassword
            requireNotNull(navOldPassword) { "Cannot start without either resetToken or oldPassword" }
            ResetPasswordContract.ResetTokenSource.fromOldPassword(navOldPassword)
        } else {
            ResetPasswordContract.ResetTokenSource.fromResetToken(navResetToken)
        }
    }

    private fun showErrorDialog(
        errorType: Int,
        @StringRes title: Int,
        @StringRes message: Int,
        cancelable: Boolean,
        @StringRes buttonText: Int
    ) {
        val alertDialog = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.Swiftly_FDDialog_Light
        ).setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(buttonText) { dialog: DialogInterface?, which: Int -> presenter.retry(errorType) }
            .create()

        // Any earlier dialog is dismissed before the reference is replaced, so at most one tracked
        // dialog is on screen.
        this.alertDialog?.dismiss()
        this.alertDialog = alertDialog
        alertDialog.show()
    }
}
