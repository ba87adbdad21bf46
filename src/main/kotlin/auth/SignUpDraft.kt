/*
 * Carries the sign-up fields across its steps and builds the two service requests from them:
 * createProfileRequest for the profile, verifyPhoneRequest for the code check. Both send smsOptIn
 * as true.
 */
package auth

import com.caltano.feature.identity.data.net.CreateProfileRequest
import com.caltano.feature.identity.data.net.VerifyPhoneRequest

/**
 * The sign-up under way, kept between its steps: the form's fields, then the phone, then the
 * pending profile's id the service answered when it texted the code.
 */
class SignUpDraft {
    var email: String = ""
    var password: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var associateCode: String? = null
    var emailOptIn: Boolean = false
    var termsOptIn: Boolean = false
    var phoneNumber: String = ""
    /**
     * verifyPhoneRequest throws IllegalStateException while this is null; SignUpPresenter clears
     * it each time a form is accepted.
     */
    var transientOpaqueId: String? = null

    /**
     * associateCode is null for a shopper who isn't an associate.
     */
    fun createProfileRequest() = CreateProfileRequest(
        email, password, phoneNumber, firstName, lastName, associateCode, emailOptIn, smsOptIn = true, termsOptIn = termsOptIn
    )

    /**
     * Sends every profile field again with the code, so the draft must still hold them when the
     * code is checked.
     */
    fun verifyPhoneRequest(smsCode: String) = VerifyPhoneRequest(
        checkNotNull(transientOpaqueId), smsCode, email, password, phoneNumber, firstName, lastName, associateCode,
        emailOptIn, smsOptIn = true, termsOptIn = termsOptIn
    )
}
