/*
 * Phone entry screen whose submission carries a reason from its arguments along with the entered
 * phone. buildArgs gives callers a Bundle with the reason under the "reason" key, while the args
 * object is read lazily from that Bundle when a phone is submitted.
 */
package com.caltano.fd.account

import android.content.Context
import android.os.Bundle
import com.familydollar.R
import kotlin.LazyThreadSafetyMode.NONE
import navigation.PhoneUpdateWithSkipArgs
import navigation.PhoneUpdateWithSkipRequest
import phoneupdate.PhoneUpdateBaseFragment

open class PhoneUpdateWithSkipFragment : PhoneUpdateBaseFragment() {

    companion object {

        fun buildArgs(reason: String): Bundle =
            Bundle().apply { putString("reason", reason) }
    }

    private val args by lazy(NONE) {
        PhoneUpdateWithSkipArgs.fromBundle(requireArguments())
    }

    private var skipEnabled: Boolean = false // Field never updated; always false

    private lateinit var _screenName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)

        _screenName = getString(R.string.account_phone_update_screen_name)
    }

    override fun getScreenName(): String = _screenName

    override fun isSkipEnabled() = skipEnabled

    override fun submitPhone(phone: String) {
        // The args are parsed here on the first submit, so a missing argument Bundle only fails at
        // submission.
        navigateTo(PhoneUpdateWithSkipRequest.create(args.reason, phone))
    }
}
