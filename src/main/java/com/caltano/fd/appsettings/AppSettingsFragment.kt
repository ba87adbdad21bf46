/*
 * Shows a settings screen where the user can switch biometric sign-in on or off and jump to this
 * app's page in the system settings. Toggle changes, the settings button and every dialog button
 * or cancel are passed straight to the view model. The view model answers with events, which are
 * observed on the main thread only between onStart and onStop. render acts on each flag an event
 * carries and then acknowledges the event. The view binding exists only between onCreateView and
 * onDestroyView, and every view access happens inside that span.
 */
package com.caltano.fd.appsettings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import base.BaseFragment
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.FragmentAppSettingsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.addTo
import settings.AppSettingsContract.Event
import settings.AppSettingsErrorMessageHelper
import settings.AppSettingsViewModel
import viewutil.hide
import viewutil.show

class AppSettingsFragment : BaseFragment()
{
    val viewModel by viewModel<AppSettingsViewModel>()
    private val disposables = CompositeDisposable()
    /**
     * Filled in onAttach because getString needs an attached context, so reading screenName before
     * onAttach throws UninitializedPropertyAccessException.
     */
    private lateinit var _screenName: String

    /**
     * Holds only the most recently shown dialog, so that a cancelDialog event can dismiss it; each
     * new dialog replaces the reference.
     */
    private var settingsDialog: AlertDialog? = null
    private var bindingOrNull: FragmentAppSettingsBinding? = null
    /**
     * Throws IllegalStateException outside the view lifetime, so render and onStart are only safe
     * while the view exists.
     */
    val binding get() = bindingOrNull ?: error("Must access between onCreateView and onDestroyView")

    override val toggleViewId: Int? = R.id.appSettingsBiometricsToggle

    override val screenName get() = _screenName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this._screenName = getString(R.string.app_settings_fragment_screen_name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = FragmentAppSettingsBinding.inflate(inflater, container, false).apply {
            // Every check change is forwarded to the view model, which decides what follows
            // through the events it emits.
            appSettingsBiometricsToggle.setOnCheckChangedListener { _, checked ->
                viewModel.setBiometricsEnabled(checked)
            }
            appSettingsOpenSettingsButton.setOnClickListener(::onOpenSettingsClick)
        }
        this.bindingOrNull = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A null result leaves the toggle's visibility as it is. True shows the toggle and its
        // description and then calls refreshToggle, while false hides both views.
        viewModel.isBiometricsEnabled()?.let { enabled ->
            if (enabled) {
                binding.appSettingsBiometricsToggle.show()
                binding.appSettingsBiometricsToggleDesc.show()
                refreshToggle()
            } else {
                binding.appSettingsBiometricsToggle.hide()
                binding.appSettingsBiometricsToggleDesc.hide()
            }
        }
        // The subscription is in place before viewModel.start() runs. Results are moved to the
        // main thread because render touches views.
        viewModel.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        viewModel.start()
    }

    override fun onStop() {
        // The view model is stopped and the subscription cleared before super.onStop, so render
        // never runs after this point.
        viewModel.stop()
        disposables.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        // Lets the view hierarchy be collected while the fragment instance lives on; binding
        // throws from here until the next onCreateView.
        bindingOrNull = null
        super.onDestroyView()
    }

    /**
     * Each flag is checked on its own, so one event can trigger several actions in the order
     * written here. acknowledgeEvent runs last in every case, whichever flags were set.
     */
    fun render(event: Event) {
        if (event.openSystemSettings()) openAppSettings()
        if (event.toBeChecked()) updateBiometricsToggle(event)
        if (event.biometricsEnabled()) {
            binding.appSettingsBiometricsToggle.show()
            binding.appSettingsBiometricsToggleDesc.show()
            viewModel.saveBiometricsEnabled(true)
            refreshToggle()
        }
        if (event.biometricsDisabled()) {
            binding.appSettingsBiometricsToggle.hide()
            binding.appSettingsBiometricsToggleDesc.hide()
            viewModel.saveBiometricsEnabled(false)
        }
        if (event.passwordRequired()) showPasswordRequiredDialog()
        if (event.overrideRequired()) showOverrideRequiredDialog()
        if (event.error()) showError(event)
        if (event.confirmDisability()) showBiometricsDisabledDialog()
        if (event.cancelDialog()) settingsDialog?.dismiss()
        viewModel.acknowledgeEvent(event)
    }

    private fun openAppSettings() {
        // Opens this app's details page in the system settings, built from a URI of the form
        // "package:" followed by the package name.
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + activity?.packageName)
        )
            .addCategory(Intent.CATEGORY_DEFAULT)
            .apply {
                // Assigning replaces any flags already on the intent rather than adding to them.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            .also(::startActivity)
    }

    private fun updateBiometricsToggle(event: Event) {
        // If an event sets both flags, the toggle ends up unchecked because that assignment runs
        // second.
        if (event.toBeAutoChecked()) binding.appSettingsBiometricsToggle.isChecked = true
        if (event.toBeUnchecked()) binding.appSettingsBiometricsToggle.isChecked = false
    }

    private fun showPasswordRequiredDialog() {
        // The dismiss listener fires on any dismissal, including the one that follows tapping OK.
        // Tapping OK therefore calls confirmPassword and then dismissPassword.
        settingsDialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(R.string.app_settings_password_required_title)
            .setMessage(R.string.app_settings_password_required_message)
            .setCancelable(true)
            .setPositiveButton(R.string.swiftly_framework_button_ok, ::onPasswordConfirm)
            .setOnDismissListener(::onPasswordDismiss)
            .create()
            .also { it.show() }
    }

    private fun showOverrideRequiredDialog() {
        // The cancel listener fires only for back presses or outside taps, not for button taps.
        // Each way of closing this dialog therefore reaches exactly one of confirmOverride or
        // cancelOverride.
        settingsDialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(R.string.app_settings_override_required_title)
            .setMessage(R.string.app_settings_override_required_message)
            .setCancelable(true)
            .setPositiveButton(R.string.swiftly_framework_button_ok, ::onOverrideConfirm)
            .setNegativeButton(R.string.swiftly_framework_button_cancel, ::onOverrideCancel)
            .setOnCancelListener(::onOverrideDismiss)
            .create()
            .also { it.show() }
    }

    private fun showBiometricsDisabledDialog() {
        // Uses the same close-once pattern as the override dialog: confirm, cancel and back or
        // outside tap each map to one view model call.
        settingsDialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(R.string.app_settings_confirm_biometrics_disabled_title)
            .setMessage(R.string.app_settings_confirm_biometrics_disabled_desc)
            .setCancelable(true)
            .setPositiveButton(
                R.string.app_settings_confirm_biometrics_disabled_call_to_action,
                ::onBiometricsConfirm
            )
            .setNegativeButton(R.string.swiftly_framework_button_cancel, ::onBiometricsCancel)
            .setOnCancelListener(::onBiometricsDismiss)
            .create()
            .also { it.show() }
    }

    private fun showError(event: Event) {
        // checkNotNull throws IllegalStateException if an error event carries no details.
        // Otherwise the pair is split into area and type to look up the message.
        val (errorArea, errorType) = checkNotNull(event.errorDetails())
        val errorMessage = AppSettingsErrorMessageHelper.getErrorMessageFor(errorArea, errorType)
        showMessage(errorMessage)
    }

    // region Click Listeners
    private fun onOpenSettingsClick(view: View) {
        viewModel.openSettingsClicked()
    }

    private fun onBiometricsConfirm(dialogInterface: DialogInterface, which: Int) {
        viewModel.confirmBiometrics()
    }

    private fun onBiometricsCancel(dialogInterface: DialogInterface, which: Int) {
        viewModel.cancelBiometrics()
    }

    private fun onBiometricsDismiss(dialogInterface: DialogInterface) {
        viewModel.cancelBiometrics()
    }

    private fun onOverrideConfirm(dialogInterface: DialogInterface, which: Int) {
        viewModel.confirmOverride()
    }

    private fun onOverrideCancel(dialogInterface: DialogInterface, which: Int) {
        viewModel.cancelOverride()
    }

    private fun onOverrideDismiss(dialogInterface: DialogInterface) {
        viewModel.cancelOverride()
    }

    private fun onPasswordConfirm(dialogInterface: DialogInterface, which: Int) {
        viewModel.confirmPassword()
    }

    private fun onPasswordDismiss(dialogInterface: DialogInterface) {
        viewModel.dismissPassword()
    }
    // endregion
}
