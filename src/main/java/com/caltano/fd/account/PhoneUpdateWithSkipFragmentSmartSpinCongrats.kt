/*
 * Sends a phone number submitted on the inherited phone update screen on to OTP verification,
 * passing the number as the navigation argument.
 */
package com.caltano.fd.account

class PhoneUpdateWithSkipFragmentSmartSpinCongrats : PhoneUpdateWithSkipFragment() {

    override fun onPhoneSubmitted(phone: String) {
        val otpNavAction = PhoneUpdateWithSkipFragmentSmartSpinCongratsDirections.actionToOtpVerification(phone)
        navigate(otpNavAction)
    }
}
