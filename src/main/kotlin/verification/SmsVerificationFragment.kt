/*
 * Shows the formatted number, can prefill a pending code, and sends verifyPhone for a six-digit
 * code or resendCode for a new one through submitCode, which owns the spinner, button and errors.
 * Both steps use the injected SignUpDraft. On success its transient id and password are cleared,
 * the welcome activity starts and navigation goes home. errorText also serves the phone step.
 */
package verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import auth.SignUpDraft
import com.caltano.fd.coach.WelcomeActivity
import com.caltano.fd.data.identity.IdentityDataSource
import com.familydollar.R
import databinding.SmsVerificationBinding
import fragments.BaseFragment
import fragments.navigateWhereBuilt
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import org.koin.android.ext.android.inject
import viewutil.hide
import viewutil.show

/**
 * The sign-up's code step: the code texted to [getPhoneNumber] completes the pending profile at
 * the identity service, which signs the new shopper in; then the welcome screen opens over home.
 */
abstract class SmsVerificationFragment : BaseFragment() {
    private val identity: IdentityDataSource by inject()
    private val draft: SignUpDraft by inject()
    private val disposables = CompositeDisposable()
    private var binding: SmsVerificationBinding? = null

    /** Fill the field with a code already received ([getPendingCode]). */
    open val shouldAutoFill: Boolean = false

    abstract fun getPhoneNumber(): String

    /**
     * Read only when shouldAutoFill is set; null leaves the field empty.
     */
    abstract fun getPendingCode(): String?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SmsVerificationBinding.inflate(inflater, container, false).also { b ->
            binding = b
            b.smsTitle.text = getString(R.string.sms_title, PhoneNumbers.format(getPhoneNumber()))
            if (shouldAutoFill) getPendingCode()?.let(b.smsCodeInput::setText)
            b.smsSubmit.setOnClickListener { onSubmit(b) }
            // Resend shares the submit path, so it also disables the button and shows the spinner,
            // and its failures appear under the code field; success does nothing more.
            b.smsResend.setOnClickListener { run(b, identity.resendCode(draft.transientOpaqueId)) {} }
        }.root

    private fun onSubmit(b: SmsVerificationBinding) {
        val code = b.smsCodeInput.text.toString().trim()
        // Trimmed input must be exactly six digits: "123456" passes, while "12345" or "123 456"
        // shows sms_invalid with no request.
        if (!code.matches(Regex("^[0-9]{6}$"))) {
            b.smsCodeContainer.error = getString(R.string.sms_invalid)
            return
        }
        run(b, identity.verifyPhone(draft.verifyPhoneRequest(code))) {
            // The draft's id and password are wiped only after the service accepts the code, so a
            // failed try can be retried.
            draft.transientOpaqueId = null
            draft.password = ""
            startActivity(WelcomeActivity.createIntent(requireContext()))
            navigateWhereBuilt(SignedUp)
        }
    }

    private fun <T : Any> run(b: SmsVerificationBinding, call: Single<T>, onSuccess: (T) -> Unit) =
        submitCode(b, disposables, call, onSuccess)

    override fun onDestroyView() {
        disposables.clear()
        binding = null
        super.onDestroyView()
    }

    /** Signed up: home, with the sign-up screens gone from the back stack. */
    private object SignedUp : androidx.navigation.NavDirections {
        override fun getActionId() = R.id.signUpSmsToHome
        override fun getArguments() = Bundle()
    }
}

/**
 * Sends a code step's [call] from [b]'s screen: submit off and the spinner shown until it ends, then
 * [onSuccess], or the refusal, no connection or failure under the code field.
 */
internal fun <T : Any> androidx.fragment.app.Fragment.submitCode(b: SmsVerificationBinding, disposables: CompositeDisposable, call: Single<T>, onSuccess: (T) -> Unit) {
    b.smsCodeContainer.error = null
    b.smsCodeContainer.isErrorEnabled = false
    b.smsSubmit.isEnabled = false
    b.smsLoading.show()
    // doFinally also runs on dispose, so clearing the disposables when the view goes resets the
    // button too; a refusal without its own text falls back to sms_incorrect.
    disposables.add(call.observeOn(AndroidSchedulers.mainThread())
        .doFinally { b.smsSubmit.isEnabled = true; b.smsLoading.hide() }
        .subscribe(onSuccess) { error ->
            b.smsCodeContainer.error = errorText(error, R.string.sms_incorrect)
        })
}

/** What a phone step shows under its field for [error]: the service's refusal ([refused] without one), no connection, or a failure. */
internal fun androidx.fragment.app.Fragment.errorText(error: Throwable, refused: Int): String = when (error) {
    is IdentityDataSource.IdentityException -> error.error?.desc ?: getString(refused)
    is IOException -> getString(R.string.swiftly_framework_no_internet)
    else -> getString(R.string.generic_error_message)
}
