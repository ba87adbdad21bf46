/*
 * Builds the direction to sign-up, putting the e-mail under the email key in a new Bundle each
 * time the arguments are read.
 */
package forgotpassword

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.familydollar.R

object ForgotPasswordFragmentDirections {
    /** To sign-up, with the e-mail the shopper typed (action `fromMessage`, argument `email`). */
    fun fromMessage(email: String): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.fromMessage
        override fun getArguments(): Bundle = bundleOf("email" to email)
    }
}
