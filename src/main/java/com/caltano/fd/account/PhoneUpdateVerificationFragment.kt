/*
 * Feeds the verification base screen the phone passed in its fragment arguments and a screen name
 * read from resources on attach, while reporting no separate phone number and keeping retry off.
 */
package com.caltano.fd.account

import android.content.Context
import com.familydollar.R
import kotlin.LazyThreadSafetyMode.NONE
import navigation.PhoneUpdateVerificationArgs
import phoneupdate.PhoneVerificationBaseFragment

class PhoneUpdateVerificationFragment : PhoneVerificationBaseFragment() {

    /**
     * Parsed only on first access, because requireArguments throws when no arguments are set; NONE
     * does no locking, so first access from two threads could parse twice.
     */
    private val args: PhoneUpdateVerificationArgs by lazy(NONE) {
        PhoneUpdateVerificationArgs.fromBundle(requireArguments())
    }

    private var allowRetry = false // Field never updated; always false

    private lateinit var _screenName: String

    private var phoneNumber: String? = null // Field never updated; always null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        _screenName = getString(R.string.account_phone_verify_screen_name)
    }

    override fun getScreenName(): String = _screenName

    override fun getPhone() = args.phone

    override fun getPhoneNumber() = phoneNumber

    override fun isAllowRetry() = allowRetry
}
