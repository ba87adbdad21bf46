/*
 * Adapts the shared phone-entry screen for sign-up: validation is on, the submitted number
 * navigates to the SMS step as an argument, and the screen name loads on attach.
 */
package com.caltano.fd.signup

import android.content.Context
import androidx.navigation.fragment.findNavController
import auth.SignUpPhoneFragmentDirections
import com.familydollar.R
import verification.PhoneEntryFragment

class SignUpPhoneFragment : PhoneEntryFragment() {
    override fun submitPhone(phone: String) {
        findNavController().navigate(SignUpPhoneFragmentDirections.actionToSms(phone))
    }

    override val shouldValidate: Boolean = true

    private lateinit var _screenName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _screenName = getString(R.string.sign_up_phone_fragment_screen_name)
    }

    override fun getScreenName(): String = _screenName
}
