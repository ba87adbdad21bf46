/*
 * Collects a phone number through the base phone-update screen and navigates with a request built
 * from it, with skipping turned off and the screen name read from resources when the fragment is
 * attached.
 */
package com.caltano.fd.account

import android.content.Context
import com.familydollar.R
import navigation.PhoneUpdateRequest
import phoneupdate.PhoneUpdateBaseFragment

class PhoneUpdateFragment : PhoneUpdateBaseFragment() {

    private var skipEnabled = false // Field never updated; always false

    /**
     * Assigned in onAttach, so calling getScreenName before attachment throws because the lateinit
     * is still unset.
     */
    private lateinit var _screenName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)

        _screenName = getString(R.string.account_phone_update_screen_name)
    }

    override fun getScreenName(): String = _screenName

    override fun isSkipEnabled() = skipEnabled

    override fun submitPhone(phone: String) {
        navigateTo(PhoneUpdateRequest.create(phone))
    }
}
