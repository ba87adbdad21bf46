/*
 * Verification screen whose phone and phone number both come from navigation arguments, with retry
 * off and a screen name from its own string resource read on attach; it is open so it can be
 * subclassed.
 */
package com.caltano.fd.account

import android.content.Context
import com.familydollar.R
import kotlin.LazyThreadSafetyMode.NONE
import navigation.PhoneUpdateVerificationWithSkipArgs
import phoneupdate.PhoneVerificationBaseFragment

open class PhoneUpdateVerificationWithSkipFragment : PhoneVerificationBaseFragment() {

    private var allowRetry = false // Field never updated; always false

    /**
     * Parsed on the first getPhone or getPhoneNumber call, which must come after the fragment has
     * its arguments.
     */
    private val args by lazy(NONE) {
        PhoneUpdateVerificationWithSkipArgs.fromBundle(requireArguments())
    }

    private lateinit var _screenName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)

        _screenName = getString(R.string.phone_update_initial_log_in)
    }

    override fun getScreenName(): String = _screenName

    override fun getPhone() = args.phone

    override fun getPhoneNumber() = args.phoneNumber

    override fun isAllowRetry() = allowRetry
}
