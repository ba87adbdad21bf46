/*
 * Supplies the "clipCoupon" tab name as the fromTab value for the inherited phone verification
 * flow.
 */
package com.caltano.fd.account

class PhoneUpdateVerificationWithSkipFragmentSmartSpinCongrats : PhoneUpdateVerificationWithSkipFragment() {

    override val fromTab: String
        get() = tabName

    private val tabName = "clipCoupon"
}
