package cf

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.familydollar.R

/** Where the log-in screen leads (nav graph `nav_main`, actions of loginFragment), written like Safe-Args. */
object LoginNavigation {
    /** Signed in: on to home. */
    fun login(email: String): NavDirections = To(R.id.loginToHome, email)

    /** The account's e-mail is not verified yet. */
    fun verification(email: String?): NavDirections = To(R.id.loginToVerification, email)

    fun forgotPassword(email: String?): NavDirections = To(R.id.loginToForgotPassword, email)

    fun signUp(email: String?): NavDirections = To(R.id.loginToSignUpEmail, email)

    private data class To(private val actionId: Int, private val email: String?) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments() = bundleOf("email" to email)
    }
}
