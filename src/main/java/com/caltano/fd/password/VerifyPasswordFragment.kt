/*
 * A screen that checks the user's current password before moving on to a password reset. Each edit
 * in the input sends the full text to the view model. The submit button hides the keyboard and
 * sends the account id, the typed password and the source type from the navigation arguments.
 * Between onStart and onStop the fragment renders view-model events that toggle the spinner and
 * the button, show error dialogs, clear the input or navigate to the reset screen with a token.
 * onStart also sends the source type, the current text and the view model's coroutine scope;
 * onStop clears the view model and the subscription.
 */
package com.caltano.fd.password

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import dm.clearText
import ui.setOnDebouncedClickListener
import com.core.ui.extensions.hideKeyboard
import ff.VerifyPasswordContract
import ff.VerifyPasswordNavArgs
import ff.VerifyPasswordNavigation
import ff.VerifyPasswordViewModel
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.androidx.viewmodel.ext.android.viewModel
import rc.FragmentVerifyPasswordBinding
import rx.addTo
import viewutil.hide
import viewutil.show
import wj.BaseFragment

class VerifyPasswordFragment : BaseFragment() {

    private lateinit var _screenName: String

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentVerifyPasswordBinding? = null
    val binding: FragmentVerifyPasswordBinding
        get() = checkNotNull(_binding) {
            "Must access between onCreateView and onDestroyView"
        }

    /**
     * Obtained through Koin's viewModel delegate. Its viewModelScope is handed to setInput on
     * every start.
     */
    val viewModel: VerifyPasswordViewModel by viewModel()

    override fun getScreenName(): String = _screenName

    override val containerId: Int
        get() = R.id.verifyPasswordInputContainer

    private val disposables = CompositeDisposable()

    private var errorDialog: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.verify_password_fragment_screen_name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = with(FragmentVerifyPasswordBinding.inflate(inflater, container, false)) {
        // Assigned first, so the binding getter works as soon as the view exists.
        _binding = this

        verifyPasswordInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Called after each edit with the whole current text.
            override fun afterTextChanged(s: Editable?) = viewModel.onPasswordChanged(s.toString())
        }
        )

        // The handler hides the keyboard before submitting. The account id and source type come
        // lazily from the navigation arguments.
        verifyPasswordSubmitButton.setOnDebouncedClickListener {
            requireActivity().hideKeyboard()
            viewModel.submit(
                accountId,
                verifyPasswordInputText.text.toString(),
                sourceType
            )
        }

        root
    }

    override fun onStart() {
        super.onStart()
        // Events are observed on the main thread because render changes views. The subscription is
        // added to disposables, which onStop clears.
        viewModel.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)

        // Runs on every start with whatever text is in the field, so the view model's state
        // matches text restored after a stop.
        viewModel.setInput(
            sourceType,
            binding.verifyPasswordInputText.text?.toString().orEmpty(),
            viewModel.viewModelScope
        )
    }

    override fun onStop() {
        viewModel.clear()
        disposables.clear()
        super.onStop()
    }

    @VisibleForTesting
    fun render(event: VerifyPasswordContract.VerifyPasswordEvent) {
        if (event.showsLoading()) {
            binding.verifyPasswordLoadingSpinner.show()
        }
        if (event.hidesLoading()) {
            binding.verifyPasswordLoadingSpinner.hide()
        }
        if (event.enablesSubmit()) {
            binding.verifyPasswordSubmitButton.isEnabled = true
        }
        if (event.disablesSubmit()) {
            binding.verifyPasswordSubmitButton.isEnabled = false
        }
        if (event.showsFailed()) {
            showErrorDialog(
                R.string.verify_password_failed_title,
                R.string.verify_password_failed_message
            )
        }
        if (event.showsGenericError()) {
            showErrorDialog(
                R.string.generic_error_title,
                R.string.generic_error_message
            )
        }

        if (event.showsNoInternet()) {
            showErrorDialog(
                R.string.swiftly_framework_no_internet_title,
                R.string.swiftly_framework_no_internet
            )
        }

        if (event.clearsInput()) {
            binding.verifyPasswordInputText.clearText()
        }
        if (event.navigates()) {
            // A navigating event must carry a token; a null token throws IllegalStateException.
            val nav = VerifyPasswordNavigation.toResetPassword(resetToken = checkNotNull(event.token()))
            findNavController().navigate(nav)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Read from the arguments on first use. Without arguments, requireArguments throws.
     */
    private val navArgs by lazy(NONE) {
        VerifyPasswordNavArgs.fromBundle(requireArguments())
    }

    private val accountId: String by lazy(NONE) {
        navArgs.accountId
    }

    private val sourceType: Int by lazy(NONE) {
        navArgs.sourceType
    }

    private fun showErrorDialog(
        @StringRes title: Int,
        @StringRes message: Int
    ) {
        // A dialog that is still showing is dismissed before a new one is built, so at most one
        // error dialog is visible.
        with(errorDialog) {
            if (this != null && isShowing) {
                dismiss()
            }
        }

        // The positive button tells the view model the error was acknowledged through
        // dismissError.
        errorDialog = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.Swiftly_FDDialog_Light
        ).setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.swiftly_framework_button_ok) { dialog, _ ->
                viewModel.dismissError()
            }
            .create().also {
                it.show()
            }
    }
}
