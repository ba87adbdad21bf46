/*
 * Lets the user edit first name, last name, email and an optional associate ID, and submits the
 * result through an UpdateProfileViewModel. Navigation arguments may carry a FragmentProfileData,
 * which fills the inputs in onCreateView and is handed to the view model in onStart. Each text
 * edit or checkbox toggle builds a new ProfileData from the inputs and sends it for validation.
 * The view model answers with Event objects, which render turns into errors, visibility, enabled
 * state, dialogs, a toast or navigation before handing each event back through resetEvent. The
 * event subscription lasts from onStart to onStop.
 */
package com.caltano.fd.updateprofile

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.FragmentUpdateProfileBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.UpdateProfileContract
import profile.UpdateProfileDirections
import profile.UpdateProfileFragmentArgs
import profile.UpdateProfileViewModel
import rx.addTo
import ui.TextInputAccessibilityDelegate
import viewutil.hide
import androidx.core.view.isVisible
import ui.setOnDebouncedClickListener
import viewutil.show
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers

class UpdateProfileFragment : BaseFragment() {
    private lateinit var _screenName: String
    override val screenName: String
        get() = _screenName
    private var dialog: AlertDialog? = null

    /**
     * Parsed on first use from the fragment's arguments, without locking; requireArguments throws
     * if the fragment has no arguments.
     */
    private val args: UpdateProfileFragmentArgs by lazy(LazyThreadSafetyMode.NONE) {
        UpdateProfileFragmentArgs.fromBundle(requireArguments())
    }
    private val profileData: FragmentProfileData? by lazy(LazyThreadSafetyMode.NONE) {
        args.profileData
    }
    val viewModel: UpdateProfileViewModel by viewModel()

    private val disposables = CompositeDisposable()

    override fun onStart() {
        super.onStart()

        viewModel.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        // Runs on every onStart, so the view model receives the argument profile again each time
        // the fragment restarts. The value is null when no profile was passed.
        viewModel.setInitialProfile(args.profileData?.toPresenterData())
    }

    override fun onStop() {
        viewModel.stop()
        disposables.clear()

        super.onStop()
    }

    /**
     * Flags are applied in the order below, and one event may set several of them. Each
     * error-dialog flag replaces any dialog already showing, so if showNoInternetError and
     * showGenericError are both set, only the generic-error dialog remains.
     */
    fun render(event: UpdateProfileContract.Event) = with(requireBinding) {
        // Loading UI
        if (event.showLoading) {
            updateProfileLoadingSpinner.show()
        }
        if (event.hideLoading) {
            updateProfileLoadingSpinner.hide()
        }

        // Input Validation UI
        if (event.showAssociateIdError) {
            updateProfileAssociateIdContainer.run {
                isErrorEnabled = true
                error = getString(R.string.update_profile_associate_error)
            }
        }
        if (event.showAssociateIdInUseError) {
            updateProfileAssociateIdContainer.run {
                isErrorEnabled = true
                error = getString(R.string.update_profile_associate_in_use_error)
            }
        }
        if (event.hideAssociateIdError) {
            updateProfileAssociateIdContainer.isErrorEnabled = false
        }
        if (event.showInvalidEmailError) {
            updateProfileEmailContainer.run {
                isErrorEnabled = true
                error = getString(R.string.input_field_invalid_email_message)
            }
        }
        if (event.hideEmailError) {
            updateProfileEmailContainer.isErrorEnabled = false
        }

        // Default Data
        if (event.showProfileData) {
            bindProfile(event)
        }

        // Associate UI
        if (event.showAssociateId) {
            // Setting isChecked calls onAssociateToggled when the value changes. That runs
            // validateInput before the next line updates the container's visibility.
            updateProfileUseAssociateIdCheckbox.isChecked = true
            updateProfileAssociateIdContainer.show()
        }
        if (event.hideAssociateId) {
            updateProfileUseAssociateIdCheckbox.isChecked = false
            updateProfileAssociateIdContainer.hide()
        }

        // Update Profile UI
        if (event.enableSubmit) {
            updateProfileSubmitButton.isEnabled = true
        }
        if (event.disableSubmit) {
            updateProfileSubmitButton.isEnabled = false
        }
        if (event.showNoInternetError) {
            showErrorDialog(R.string.swiftly_framework_no_internet)
        }
        if (event.dismissErrorDialog) {
            // A null message only dismisses the current dialog and opens no new one.
            showErrorDialog(null)
        }
        if (event.showUpdateFailedError) {
            showErrorDialog(R.string.update_profile_failed_dialog_message)
        }
        if (event.showDuplicateAccountError) {
            showErrorDialog(R.string.update_profile_failed_duplicate_account)
        }
        if (event.showGenericError) {
            showErrorDialog(R.string.generic_error_message)
        }
        if (event.showUpdateSucceeded) {
            Toast.makeText(
                requireContext(),
                R.string.update_profile_succeeded_message,
                Toast.LENGTH_LONG
            ).show()
            findNavController().navigateUp()
        }
        if (event.navigateToNextScreen) {
            val action = UpdateProfileDirections.actionToNextScreen()
            findNavController().navigate(action)
        }

        // Reset event data
        viewModel.resetEvent(event)
    }

    override fun getInitialFocusId(): Int? = R.id.updateProfileFirstNameContainer

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.update_profile_fragment_screen_name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUpdateProfileBinding.inflate(inflater, container, false)
        requireBinding.run {
            // Initialize field data
            updateProfileFirstNameInput.setText(profileData?.firstName)
            updateProfileLastNameInput.setText(profileData?.lastName)
            updateProfileEmailInput.setText(profileData?.email)
            updateProfileUseAssociateIdCheckbox.run {
                // The checked state is assigned before the listener is attached, so the initial
                // value does not call onAssociateToggled.
                isChecked = profileData?.isUsingAssociatedId ?: false
                setOnCheckedChangeListener(::onAssociateToggled)
            }

            // Initialize associate field data
            updateProfileAssociateIdContainer.run {
                setTextInputAccessibilityDelegate(TextInputAccessibilityDelegate(this))

                if (profileData?.isUsingAssociatedId == true) {
                    show()
                    updateProfileAssociateInput.setText(profileData?.associateId)
                } else {
                    hide()
                }
            }

            // Input validation
            listOf(
                updateProfileFirstNameInput,
                updateProfileLastNameInput,
                updateProfileEmailInput,
                updateProfileAssociateInput
            ).forEach {
                // Any change to any of the four fields builds the whole profile again and
                // revalidates it.
                it.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) = Unit

                    override fun afterTextChanged(s: Editable?) = validateInput()
                })
            }

            // Submit button
            updateProfileSubmitButton.setOnDebouncedClickListener {
                // Sends the current input values rather than the initial arguments, and runs the
                // update in the view model's own coroutine scope.
                viewModel.updateProfile(
                    profile = buildProfileFromInputs(),
                    scope = viewModel.viewModelScope
                )
            }
        }

        return requireBinding.root
    }

    private fun onAssociateToggled(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // The toggle does not show or hide the associate field itself. Visibility changes only
        // when render handles showAssociateId or hideAssociateId, so isAssociateVisible here
        // reports the state from before that event.
        validateInput()
    }

    private fun validateInput() {
        viewModel.onInputChanged(
            profile = buildProfileFromInputs(),
            isAssociateVisible = requireBinding.updateProfileAssociateIdContainer.isVisible
        )
    }

    /**
     * Reads all inputs at call time. The associate ID is included even when its field is hidden,
     * and isUsingAssociatedId comes from the checkbox.
     */
    private fun buildProfileFromInputs() = UpdateProfileContract.ProfileData(
        firstName = requireBinding.updateProfileFirstNameInput.text.toString(),
        lastName = requireBinding.updateProfileLastNameInput.text.toString(),
        email = requireBinding.updateProfileEmailInput.text.toString(),
        associateId = requireBinding.updateProfileAssociateInput.text.toString(),
        isUsingAssociatedId = requireBinding.updateProfileUseAssociateIdCheckbox.isChecked
    )

    /**
     * Returns without changes when the event carries no profile data, and leaves the associate
     * input as it is when associateId is null. Each setText fires that field's TextWatcher, so
     * binding a profile calls validateInput once for each field it sets.
     */
    private fun bindProfile(profile: UpdateProfileContract.Event) {
        requireBinding.run {
            val data = profile.profileData ?: return@run
            updateProfileFirstNameInput.setText(data.firstName)
            updateProfileLastNameInput.setText(data.lastName)
            updateProfileEmailInput.setText(data.email)
            if (data.associateId != null) {
                updateProfileAssociateInput.setText(data.associateId)
            }
        }
    }

    /**
     * Attached to the dialog's OK button, so confirming any error dialog asks the view model to
     * retry.
     */
    private fun onErrorRetry(dialogInterface: DialogInterface, which: Int) {
        viewModel.retry()
    }

    private fun showErrorDialog(@StringRes message: Int?) {
        // The existing dialog is dismissed first, so this fragment has at most one error dialog
        // showing at a time.
        dialog?.takeIf { it.isShowing }?.dismiss()

        if (message != null) {
            dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
                .setTitle(R.string.update_profile_failed_dialog_title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.swiftly_framework_button_ok, ::onErrorRetry)
                .create()
                .also { it.show() }
        }
    }

    // Binding

    private var binding: FragmentUpdateProfileBinding? = null

    /**
     * Throws IllegalStateException with this message while binding is null, for example before
     * onCreateView.
     */
    val requireBinding: FragmentUpdateProfileBinding
        get() = checkNotNull(binding) { "Must access between onCreateView and onDestroyView" }
}
