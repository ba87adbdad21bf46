/*
 * Collects sign-up details and forwards every field edit, checkbox toggle, link tap and submit
 * click to a presenter from Koin, then applies the presenter's events back onto the views. Each
 * text change or checkbox toggle re-sends a full snapshot of the form through submitSignUp.
 * onStart subscribes to the presenter's event stream on the main thread before calling start with
 * the current field values, and onStop stops the presenter and clears that subscription. One event
 * can carry many independent flags, so render may change buttons, errors and navigation at once.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.caltano.fd.signup

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import auth.SignUpContract
import auth.SignUpFragmentDirections
import base.BaseFragment
import wj.openLink
import com.familydollar.R
import databinding.FragmentSignUpBinding
import dialogs.AlertDialogBuilder
import disposables.DisposableGroup
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import org.koin.android.ext.android.getKoin
import rx.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import viewutil.hide
import ui.onClickableSpans
import viewutil.show

class SignUpFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set at the end of onCreateView and nulled in onDestroyView, so the fragment holds views only
     * while they exist.
     */
    private var binding: FragmentSignUpBinding? = null

    /**
     * Throws IllegalStateException outside the view's lifetime, and every listener and render call
     * goes through it.
     */
    fun requireBinding(): FragmentSignUpBinding =
        checkNotNull(binding) { "Must access between onCreateView and onDestroyView" }

    private lateinit var _screenName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here because getString needs an attached context; reading screenName before attach
        // throws UninitializedPropertyAccessException.
        _screenName = getString(R.string.sign_up_fragment_screen_name)
    }

    /**
     * Resolved from Koin on first use; SYNCHRONIZED ensures concurrent first reads get a single
     * instance.
     */
    val presenter: SignUpContract.Presenter by lazy(SYNCHRONIZED) {
        getKoin().get(SignUpContract.Presenter::class, null, null)
    }

    /**
     * Holds the event subscription added in onStart and is cleared in onStop, giving one
     * subscription per start/stop cycle.
     */
    private val disposables = DisposableGroup()

    /**
     * Built once with the generic texts and reused for every error code, since showErrorDialog
     * overwrites the title and message before showing it; NONE skips locking because it is only
     * touched from UI callbacks.
     */
    private val errorDialog: AlertDialog by lazy(NONE) {
        AlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(resources.getString(R.string.generic_error_title))
            .setMessage(resources.getString(R.string.generic_error_message))
            .setCancelable(true)
            .setPositiveButton(getString(R.string.swiftly_framework_button_ok)) { _, _ -> presenter.onErrorDialogConfirmed() }
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept local while listeners are wired and assigned to the field at the end.
        val binding = FragmentSignUpBinding.inflate(inflater, container, false)

        listOf(
            binding.signUpEmailInput,
            binding.signUpFullNameInput,
            binding.signUpPasswordInput,
            binding.signUpAssociateInput
        ).forEach {
            // Any edit in any of the four inputs re-sends the whole form, so the presenter always
            // validates the latest combined state; only afterTextChanged does work, the other two
            // callbacks are required by TextWatcher.
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    submitSignUp()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }

        binding.signUpDisclaimerCheck.setOnCheckedChangeListener { _, _ -> submitSignUp() }

        val disclaimer = binding.signUpDisclaimerCheck

        // The span index picks the action: 0 terms, 1 privacy policy, 2 smart coupons terms; any
        // other index throws IllegalStateException. Cancelling pending input keeps the link tap
        // from also toggling the checkbox.
        disclaimer.onClickableSpans(R.string.sign_up_disclaimer) { view, index, _ ->
            view.cancelPendingInputEvents()
            when (index) {
                0 -> presenter.onTermsClicked()
                1 -> presenter.onPrivacyPolicyClicked()
                2 -> presenter.onSmartCouponsTermsClicked()
                else -> error("span index $index does not have an action associated")
            }
        }

        // Toggling the associate box re-validates so the presenter can show or hide the associate
        // field and error.
        binding.signUpAssociateCheck.setOnCheckedChangeListener { _, _ -> submitSignUp() }

        // Submit goes through onClick, which reads the field values at click time.
        binding.signUpSubmitButton.setOnClickListener(this)

        // The index is ignored here, so any span in this text triggers login.
        binding.signUpLogin.onClickableSpans(
            R.string.log_in_cta
        ) { _, _, _ -> presenter.onLoginClicked() }

        // Stored only after all listeners are attached; requireBinding then returns this same
        // instance.
        this.binding = binding
        return requireBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Subscribing before calling start means any event the presenter emits while handling
        // start already has a subscriber.
        presenter
            .eventObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> render(event) }
            .addTo(disposables)

        with(requireBinding()) {
            // Passes whatever the views currently hold, such as text kept from before a stop, so
            // the presenter starts from the visible state.
            presenter.start(
                signUpEmailInput.text.toString(),
                signUpFullNameInput.text.toString(),
                signUpPasswordInput.text.toString(),
                signUpDisclaimerCheck.isChecked,
                signUpAssociateCheck.isChecked,
                signUpAssociateInput.text.toString()
            )
        }
    }

    /**
     * The spinner is hidden here because a loading state shown before stopping would otherwise
     * remain on screen when returning.
     */
    override fun onStop() {
        presenter.stop()
        disposables.clear()

        requireBinding().signUpLoadingSpinner.hide()
        super.onStop()
    }

    /**
     * Flags are checked independently in a fixed order, so paired flags resolve by position: an
     * event with both enableSubmit and disableSubmit set leaves the button disabled.
     */
    fun render(event: SignUpContract.Event) = with(requireBinding()) {

        if (event.showPasswordRequirements()) {
            // The list is rebuilt from scratch each time; checkNotNull throws if the flag is set
            // without requirements.
            signUpPasswordValidator.clearRequirements()
            checkNotNull(event.passwordRequirements()).forEach { req ->
                signUpPasswordValidator.addRequirement(req.getDescription(), req.isMet(), req.getAnnouncement())
            }

            signUpPasswordValidator.announceLastRequirement()
        }

        if (event.clearPasswordError()) {
            signUpPasswordContainer.error = ""
            signUpPasswordContainer.isErrorEnabled = false
        }

        if (event.enableSubmit()) {
            signUpSubmitButton.isEnabled = true
        }

        if (event.disableSubmit()) {
            signUpSubmitButton.isEnabled = false
        }

        if (event.showLoading()) {
            signUpLoadingSpinner.show()
        }

        if (event.hideLoading()) {
            signUpLoadingSpinner.hide()
        }

        if (event.showError()) {
            // An error flag without an error code throws IllegalStateException.
            showSignUpError(checkNotNull(event.errorCode()))
        }

        if (event.showAssociateError()) {
            signUpAssociateContainer.isErrorEnabled = true
            signUpAssociateContainer.error = getString(R.string.sign_up_bad_associate_error)
        }

        if (event.clearAssociateError()) {
            signUpAssociateContainer.isErrorEnabled = false
            signUpAssociateContainer.error = ""
        }

        if (event.navigateBack()) {
            findNavController().navigateUp()
        }

        if (event.dismissErrorDialog()) {
            errorDialog.dismiss()
        }

        if (event.navigateToLogin()) {
            navigate(SignUpFragmentDirections.actionToLogin())
        }

        if (event.navigateToNextStep()) {
            // The next-step action requires a non-null argument; a missing one throws before
            // navigating.
            navigate(SignUpFragmentDirections.actionToNextStep(checkNotNull(event.nextStepArgument())))
        }

        if (event.openPrivacyPolicy()) {
            openLink(this@SignUpFragment, getString(R.string.account_privacy_policy_link))
        }

        if (event.openTermsAndConditions()) {
            openLink(this@SignUpFragment, getString(R.string.account_terms_condition_policy_link))
        }

        if (event.openSmartCouponsTerms()) {
            openLink(this@SignUpFragment, getString(R.string.login_smart_coupons_t_and_c_link))
        }

        if (event.showAssociateField()) {
            signUpAssociateContainer.show()
        }

        if (event.hideAssociateField()) {
            signUpAssociateContainer.hide()
        }
    }

    /**
     * Maps each code to a title and message pair: 1 generic, 2 email, 3 password, 4 missing
     * fields; 5 shows nothing.
     */
    private fun showSignUpError(signUpError: Int) {
        when (signUpError) {
            1 -> showErrorDialog(
                R.string.generic_error_title,
                R.string.generic_error_message
            )
            2 -> showErrorDialog(
                R.string.sign_up_email_error_title,
                R.string.sign_up_email_error_description
            )
            3 -> showErrorDialog(
                R.string.sign_up_bad_password_error_title,
                R.string.sign_up_bad_password_error
            )
            4 -> showErrorDialog(
                R.string.sign_up_missing_error_title,
                R.string.sign_up_missing_error
            )
            5 -> {
                // This error state shows no dialog.
            }
            else -> {
                // Any code outside 1 to 5 throws IllegalStateException.
                error("Invalid SignUp error state $signUpError")
            }
        }
    }

    private fun submitSignUp() {
        with(requireBinding()) {
            // The last argument becomes true once the validator has any rows, which happens after
            // the first requirements event.
            presenter.onFieldsChanged(
                signUpEmailInput.text.toString(),
                signUpFullNameInput.text.toString(),
                signUpPasswordInput.text.toString(),
                signUpDisclaimerCheck.isChecked,
                signUpAssociateCheck.isChecked,
                signUpAssociateInput.text.toString(),
                signUpPasswordValidator.childCount > 0
            )
        }
    }

    private fun showErrorDialog(titleId: Int, messageId: Int) {
        // The title is set by resource id while the message is resolved to a string first; both
        // replace the texts from the previous error.
        errorDialog.setTitle(titleId)
        errorDialog.setMessage(resources.getString(messageId))
        errorDialog.show()
    }

    /**
     * Only views registered with this listener arrive here; the id is matched against bound views
     * and unmatched ids do nothing.
     */
    override fun onClick(v: View) = with(requireBinding()) {
        when (v.id) {
            signUpLogin.id -> {
                presenter.onLoginClicked()
            }
            signUpSubmitButton.id -> {
                presenter.onSubmitClicked(
                    signUpEmailInput.text.toString(),
                    signUpFullNameInput.text.toString(),
                    signUpPasswordInput.text.toString(),
                    signUpPromotionsCheck.isChecked,
                    signUpAssociateCheck.isChecked,
                    signUpAssociateInput.text.toString()
                )
            }
            else -> {
            }
        }
    }

    override fun getTitleViewId(): Int? = R.id.signUpMainTitle

    /**
     * Returns the value loaded in onAttach.
     */
    override val screenName: String get() = _screenName
}
