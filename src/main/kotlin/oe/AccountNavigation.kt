/*
 * Builds every action the Account tab can take. Each is a new To that holds an action id and its
 * argument Bundle.
 */
package oe

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.caltano.fd.updateprofile.FragmentProfileData
import com.familydollar.R

/** Where the Account tab leads (nav graph `nav_main`, actions of accountFragment), written like Safe-Args. */
object AccountNavigation {
    /**
     * Sign-in and sign-out both lead to the same login action, with no arguments.
     */
    fun signInRequired(): NavDirections = To(R.id.accountToLogin)

    /** The session ended on the server: sign in again. */
    fun signOutRequired(): NavDirections = To(R.id.accountToLogin)

    fun signUp(): NavDirections = To(R.id.accountToSignUpEmail)

    /**
     * The email goes in under the key "accountId".
     */
    fun password(email: String): NavDirections = To(R.id.accountToVerifyPassword, bundleOf("accountId" to email))

    fun notifications(): NavDirections = To(R.id.accountToNotificationPreferences)

    fun appSettings(): NavDirections = To(R.id.accountToAppSettings)

    fun storeSearch(): NavDirections = To(R.id.actionToStoreSearch)

    fun phoneUpdate(): NavDirections = To(R.id.accountToPhoneUpdate)

    /**
     * bundleOf accepts the profile data only if it is a type a Bundle can hold, and throws
     * otherwise.
     */
    fun profileUpdated(profileData: FragmentProfileData): NavDirections =
        To(R.id.accountToUpdateProfile, bundleOf("profileData" to profileData))

    /**
     * A null error is stored as a null entry, so the key is always present.
     */
    fun messageWithError(error: String?, message: String): NavDirections =
        To(R.id.accountToMessage, bundleOf("error" to error, "message" to message))

    fun networkError(): NavDirections = To(R.id.accountToNetworkError)

    fun errorWithCode(message: String, code: Int): NavDirections =
        To(R.id.accountToError, bundleOf("message" to message, "code" to code))

    /**
     * The default gives each action without arguments its own new empty Bundle.
     */
    private data class To(private val actionId: Int, private val args: android.os.Bundle = android.os.Bundle()) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments() = args
    }
}
