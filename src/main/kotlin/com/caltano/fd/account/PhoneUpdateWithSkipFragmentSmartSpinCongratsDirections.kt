/*
 * Builds the directions to OTP verification, passing the phone number in the arguments bundle
 * under the key "phone".
 */
package com.caltano.fd.account

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.familydollar.R

object PhoneUpdateWithSkipFragmentSmartSpinCongratsDirections {
    fun actionToOtpVerification(phone: String): NavDirections = object : NavDirections {
        // ScreenNavigator skips these directions when the current destination has no action with
        // this id.
        override fun getActionId() = R.id.actionToOtpVerification
        override fun getArguments(): Bundle = bundleOf("phone" to phone)
    }
}
