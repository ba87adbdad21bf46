/*
 * Collects a new phone number, checks it and sends it to the identity service before moving on.
 * The submit button normalises the input and passes only a valid number to submitPhone. A subclass
 * answers by calling navigateTo with a request, which is kept, starts the update call and locks
 * the button while that call runs. On success onPhoneSubmitted navigates with the kept request's
 * directions. On failure the error is shown under the input.
 */
package phoneupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.caltano.fd.data.identity.IdentityDataSource
import com.familydollar.R
import databinding.PhoneEntryBinding
import fragments.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import navigation.PhoneUpdateNavRequest
import org.koin.android.ext.android.inject
import verification.PhoneNumbers
import verification.errorText
import viewutil.hide
import viewutil.show

/**
 * A signed-in shopper's new phone number: checked, handed to [submitPhone]; [navigateTo] has the
 * identity service text a code there and then goes on ([onPhoneSubmitted]) to the code screen.
 */
abstract class PhoneUpdateBaseFragment : BaseFragment() {
    private val identity: IdentityDataSource by inject()
    private val disposables = CompositeDisposable()
    private var binding: PhoneEntryBinding? = null
    /**
     * The last request given to navigateTo. onPhoneSubmitted navigates with it and does nothing
     * while it is null.
     */
    private var pending: PhoneUpdateNavRequest? = null

    open fun isSkipEnabled(): Boolean = false

    abstract fun submitPhone(phone: String)

    /** The code was texted to [phone]: by default, on to the request's code screen. */
    open fun onPhoneSubmitted(phone: String) {
        pending?.let { navigate(it.directions) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PhoneEntryBinding.inflate(inflater, container, false).also { b ->
            binding = b
            if (isSkipEnabled()) b.phoneEntrySkip.show() else b.phoneEntrySkip.hide()
            // Skip only leaves this screen, and its listener is wired even when the button is
            // hidden.
            b.phoneEntrySkip.setOnClickListener { findNavController().navigateUp() }
            b.phoneEntrySubmit.setOnClickListener {
                // normalize returns null for input it rejects, and that shows the invalid-number
                // error instead of submitting.
                val phone = PhoneNumbers.normalize(b.phoneEntryInput.text.toString())
                if (phone == null) {
                    b.phoneEntryInputContainer.error = getString(R.string.phone_entry_invalid)
                } else {
                    b.phoneEntryInputContainer.error = null
                    // Both the message and the error state are cleared before a valid number goes
                    // on.
                    b.phoneEntryInputContainer.isErrorEnabled = false
                    submitPhone(phone)
                }
            }
        }.root

    fun navigateTo(request: PhoneUpdateNavRequest) {
        pending = request
        // Submit stays disabled and the loader visible while the call runs, so a second tap cannot
        // start a second update.
        binding?.run { phoneEntrySubmit.isEnabled = false; phoneEntryLoading.show() }
        // doFinally enables submit again and hides the loader after success, failure or disposal.
        // All view access goes through binding's safe calls.
        disposables.add(identity.updatePhone(request.phone)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { binding?.run { phoneEntrySubmit.isEnabled = true; phoneEntryLoading.hide() } }
            .subscribe({ onPhoneSubmitted(request.phone) }, { error ->
                binding?.phoneEntryInputContainer?.error = errorText(error, R.string.generic_error_message)
            }))
    }

    override fun onDestroyView() {
        // Cleared before binding is dropped, so a pending update is cancelled and its callbacks
        // never reach a destroyed view.
        disposables.clear()
        binding = null
        super.onDestroyView()
    }
}
