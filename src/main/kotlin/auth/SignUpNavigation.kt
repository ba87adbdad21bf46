/*
 * Builds the sign-up steps' navigation by hand as NavDirections holding an action id and a Bundle.
 * The keys put in the bundles here must match what each destination reads, as "phone" does for
 * SignUpSmsFragmentArgs.
 */
package auth

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.familydollar.R

/**
 * Actions with no arguments get an empty Bundle.
 */
private class Directions(private val id: Int, private val args: Bundle = Bundle()) : NavDirections {
    override fun getActionId() = id
    override fun getArguments() = args
}

object SignUpFragmentDirections {
    fun actionToLogin(): NavDirections = Directions(R.id.signUpToLogin)

    /** To the phone step; [arg] is the e-mail being signed up. */
    fun actionToNextStep(arg: String): NavDirections = Directions(R.id.signUpToPhone, bundleOf("email" to arg))
}

object SignUpPhoneFragmentDirections {
    /**
     * The key "phone" must match the one SignUpSmsFragmentArgs.fromBundle reads.
     */
    fun actionToSms(phone: String): NavDirections = Directions(R.id.signUpPhoneToSms, bundleOf("phone" to phone))
}

/**
 * fromBundle throws IllegalStateException with "phone is required" when the key is missing or
 * null.
 */
class SignUpSmsFragmentArgs(val phone: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SignUpSmsFragmentArgs(checkNotNull(bundle.getString("phone")) { "phone is required" })
    }
}
