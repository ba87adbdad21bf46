/*
 * A submit click reads the field, records the number on the injected SignUpDraft and sends the
 * draft's createProfileRequest. On success the reply's transientOpaqueId is stored on the draft
 * before submitPhone runs. The button stays disabled and the spinner shown until the call ends
 * either way, and errors land under the field.
 */
package verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import auth.SignUpDraft
import com.caltano.fd.data.identity.IdentityDataSource
import com.familydollar.R
import databinding.PhoneEntryBinding
import fragments.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import viewutil.hide
import viewutil.show

/**
 * The sign-up's phone step: checks the number (when [shouldValidate]), then starts the profile at
 * the identity service, which texts a code there, and hands the number to [submitPhone].
 */
abstract class PhoneEntryFragment : BaseFragment() {
    private val identity: IdentityDataSource by inject()
    private val draft: SignUpDraft by inject()
    private val disposables = CompositeDisposable()
    private var binding: PhoneEntryBinding? = null

    /**
     * Off, the typed text is reduced to its digits, so "+1 (212) 555-0100" gives 12125550100; on,
     * normalize gives 2125550100.
     */
    open val shouldValidate: Boolean = false

    abstract fun submitPhone(phone: String)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PhoneEntryBinding.inflate(inflater, container, false).also { b ->
            binding = b
            b.phoneEntrySubmit.setOnClickListener { onSubmit(b) }
        }.root

    private fun onSubmit(b: PhoneEntryBinding) {
        val typed = b.phoneEntryInput.text.toString()
        val phone = if (shouldValidate) PhoneNumbers.normalize(typed) else typed.filter(Char::isDigit)
        // Null comes only from normalize, so only when shouldValidate is set.
        if (phone == null) {
            b.phoneEntryInputContainer.error = getString(R.string.phone_entry_invalid)
            return
        }
        b.phoneEntryInputContainer.error = null
        b.phoneEntryInputContainer.isErrorEnabled = false
        // Disabling submit keeps a second tap from starting another profile while one is pending.
        b.phoneEntrySubmit.isEnabled = false
        b.phoneEntryLoading.show()
        draft.phoneNumber = phone
        // doFinally reads binding rather than b, so it touches no views once binding is dropped.
        // Clearing disposables in onDestroyView also runs it, before binding is nulled.
        disposables.add(identity.createProfile(draft.createProfileRequest())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { binding?.run { phoneEntrySubmit.isEnabled = true; phoneEntryLoading.hide() } }
            .subscribe({ reply ->
                draft.transientOpaqueId = reply.transientOpaqueId
                submitPhone(phone)
            }, { error ->
                binding?.phoneEntryInputContainer?.error = errorText(error, R.string.generic_error_message)
            }))
    }

    override fun onDestroyView() {
        disposables.clear()
        binding = null
        super.onDestroyView()
    }
}
