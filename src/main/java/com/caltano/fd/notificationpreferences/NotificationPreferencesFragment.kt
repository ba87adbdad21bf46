/*
 * Shows push and email notification toggles and keeps them in step with a view model's event
 * stream. onStart subscribes to events on the main thread and then calls load. render applies each
 * event to the toggles, the refresh spinner, the error dialog and the keyboard, then hands the
 * event back to the view model. Toggle changes and pull-to-refresh go the other way, from the view
 * to the view model. onStop dismisses the dialog, stops the view model and clears the
 * subscription, so events are rendered only between onStart and onStop.
 */
package com.caltano.fd.notificationpreferences

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import base.BaseFragment
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import databinding.NotificationPreferencesBinding
import com.core.ui.extensions.hideKeyboard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import notificationsettings.NotificationPreferencesContract
import notificationsettings.NotificationPreferencesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.addTo

class NotificationPreferencesFragment : BaseFragment() {

    /**
     * Set in onAttach, so reading screenName before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _screenName: String

    override val screenName: String
        get() = _screenName

    override val pushToggleId: Int? = R.id.notificationPreferencesPushToggle

    val viewModel: NotificationPreferencesViewModel by viewModel()

    private val disposables = CompositeDisposable()

    private var dialog: AlertDialog? = null
    private var binding: NotificationPreferencesBinding? = null

    override fun onStart() {
        super.onStart()
        // The subscription is in place before load runs, so render sees the events that load
        // causes.
        viewModel
            .eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { render(it) }
            .addTo(disposables)
        viewModel.load()
    }

    override fun onStop() {
        // The dialog is closed before the subscription is cleared, so it does not stay on screen
        // after this fragment stops.
        dialog?.dismiss()
        viewModel.stop()
        disposables.clear()
        super.onStop()
    }

    /**
     * Each flag is checked on its own, so one event can change several things at once. A toggle
     * whose enabled and disabled flags are both false keeps its current state.
     */
    fun render(event: NotificationPreferencesContract.Event) {
        if (event.isPushEnabled) {
            requiredBinding.pushToggle.setChecked(true)
        }
        if (event.isPushDisabled) {
            requiredBinding.pushToggle.setChecked(false)
        }
        if (event.isEmailEnabled) {
            requiredBinding.emailToggle.setChecked(true)
        }
        if (event.isEmailDisabled) {
            requiredBinding.emailToggle.setChecked(false)
        }
        if (event.isRefreshEnabled) {
            // Throws IllegalStateException if isRefreshEnabled is set while refreshEnabled()
            // returns null.
            refreshLayout.refreshWithEvent(checkNotNull(event.refreshEnabled()))
        }
        if (event.shouldEndRefresh) {
            refreshLayout.isRefreshing = false
        }
        if (event.showGenericError) {
            showErrorDialog()
        }
        if (event.showNoInternet) {
            showErrorDialog(R.string.swiftly_framework_no_internet_title, R.string.swiftly_framework_no_internet)
        }
        if (event.shouldDismissDialog) {
            dialog?.dismiss()
        }
        if (event.shouldHideKeyboard) {
            requireActivity().hideKeyboard()
        }
        // Runs after the UI has been updated, for every event, including events that changed
        // nothing.
        viewModel.handleViewEvent(event)
    }

    fun showErrorDialog(
        @StringRes title: Int = R.string.generic_error_title,
        @StringRes description: Int = R.string.generic_error_message
    ) {
        // Only one dialog is kept in the field, so the previous one is closed before it is
        // replaced.
        dialog?.dismiss()
        dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_FDDialog_Light)
            .setTitle(title)
            .setMessage(description)
            .setCancelable(true)
            .setPositiveButton(
                R.string.swiftly_framework_button_ok
            ) { _, _ ->
                onErrorDialogOk()
            }
            .create()
        dialog?.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.notification_preferences_fragment_screen_name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val contentBinding = NotificationPreferencesBinding.inflate(inflater, container, false)

        // Push reports only that a toggle happened, while email passes the new checked state.
        contentBinding.pushToggle.setOnCheckChangedListener { _, _ ->
            viewModel.onPushToggled()
        }

        contentBinding.emailToggle.setOnCheckChangedListener { _, isChecked ->
            viewModel.onEmailToggled(isChecked)
        }

        contentBinding.refreshLayout.setOnRefreshListener {
            refreshPreferences()
        }

        // Must be assigned before the next line, because requiredBinding throws while binding is
        // null.
        this.binding = contentBinding

        return requiredBinding.root
    }

    override fun onDestroyView() {
        // Drops the view references, so any later requiredBinding access fails loudly instead of
        // reaching a dead view.
        binding = null
        super.onDestroyView()
    }

    private fun refreshPreferences() {
        viewModel.refresh()
    }

    private fun onErrorDialogOk() {
        viewModel.onErrorDismissed()
    }

    // The fragment's root view is the swipe refresh layout
    private val refreshLayout: SwiftlySwipeRefreshLayout
        get() = view as SwiftlySwipeRefreshLayout

    /**
     * Throws IllegalStateException outside the window between onCreateView and onDestroyView.
     */
    val requiredBinding: NotificationPreferencesBinding
        get() = binding ?: error("Must access between onCreateView and onDestroyView")
}
