/*
 * Takes the six-digit code texted to the new phone and confirms the update with the identity
 * service. The view sets its title from the formatted number and shows resend and skip according
 * to the subclass's answers. Submit checks the code locally and only then calls the service
 * through submitCode, using the fragment's disposables. Success or skip pops both this screen and
 * the number entry, and the outcome is logged with fromTab.
 */
package phoneupdate

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.caltano.fd.data.identity.IdentityDataSource
import com.familydollar.R
import databinding.SmsVerificationBinding
import fragments.BaseFragment
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import verification.PhoneNumbers
import verification.submitCode
import viewutil.hide
import viewutil.show

/**
 * The code texted to a signed-in shopper's new phone ([getPhone]): the right code sets the number
 * and closes the phone update. "Send a new code" shows when [isAllowRetry]; "Skip" when the account
 * has a number to keep ([getPhoneNumber]).
 */
abstract class PhoneVerificationBaseFragment : BaseFragment() {
    private val identity: IdentityDataSource by inject()
    private val disposables = CompositeDisposable()
    private var binding: SmsVerificationBinding? = null

    /** The tab the phone update started from (analytics). */
    open val fromTab: String = "account"

    abstract fun getPhone(): String

    abstract fun getPhoneNumber(): String?

    abstract fun isAllowRetry(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SmsVerificationBinding.inflate(inflater, container, false).also { b ->
            binding = b
            b.smsTitle.text = getString(R.string.sms_title, PhoneNumbers.format(getPhone()))
            if (isAllowRetry()) b.smsResend.show() else b.smsResend.hide()
            if (getPhoneNumber() != null) b.smsSkip.show() else b.smsSkip.hide()
            b.smsSkip.setOnClickListener { finish("skipped") }
            // Resends with a null argument and an empty success handler, so only the shared
            // submitCode handling reacts to the result.
            b.smsResend.setOnClickListener { run(b, identity.resendCode(null)) {} }
            b.smsSubmit.setOnClickListener {
                // The code is trimmed, then it must be exactly six ASCII digits. For example,
                // "123456" passes, while "12345" or "12 3456" fails and shows the invalid message
                // without any call.
                val code = b.smsCodeInput.text.toString().trim()
                if (!code.matches(Regex("^[0-9]{6}$"))) {
                    b.smsCodeContainer.error = getString(R.string.sms_invalid)
                } else {
                    // The number from getPhone goes along with the code, and the screens close
                    // only on success.
                    run(b, identity.updatePhone(getPhone(), code)) { finish("verified") }
                }
            }
        }.root

    /** Leaves the phone update: this screen and the number entry before it. */
    private fun finish(result: String) {
        // The result and the starting tab are recorded only as a debug log line.
        Log.d("Analytics", "phone_update $result from $fromTab")
        val nav = findNavController()
        // Popped twice, once for this screen and once for the number entry beneath it, so the back
        // stack must hold both.
        nav.popBackStack()
        nav.popBackStack()
    }

    /**
     * Sends every call through submitCode with this fragment's disposables, so onDestroyView
     * cancels any call still in flight.
     */
    private fun <T : Any> run(b: SmsVerificationBinding, call: Single<T>, onSuccess: (T) -> Unit) =
        submitCode(b, disposables, call, onSuccess)

    override fun onDestroyView() {
        disposables.clear()
        binding = null
        super.onDestroyView()
    }
}
