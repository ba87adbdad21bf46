/*
 * Adapts the shared SMS verification screen for sign-up: the phone number comes lazily from
 * navigation arguments, auto-fill is on, no pending code is supplied, and the screen name loads on
 * attach.
 */
package com.caltano.fd.signup

import android.content.Context
import auth.SignUpSmsFragmentArgs
import com.familydollar.R
import kotlin.LazyThreadSafetyMode.NONE
import verification.SmsVerificationFragment

class SignUpSmsFragment : SmsVerificationFragment() {

    private lateinit var _screenName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.sign_up_sms_fragment_screen_name)
    }

    /**
     * requireArguments throws if the fragment was created without arguments.
     */
    private val args by lazy(NONE) { SignUpSmsFragmentArgs.fromBundle(requireArguments()) }

    override val shouldAutoFill: Boolean = true

    override fun getPhoneNumber(): String = args.phone

    override fun getScreenName(): String = _screenName

    override fun getPendingCode(): String? = null
}
