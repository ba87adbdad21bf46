package cf

import android.os.Bundle
import androidx.navigation.NavArgs

/** The log-in screen's argument (nav graph `nav_main`, destination loginFragment): the e-mail to fill in. */
data class LoginFragmentArgs(val email: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs = LoginFragmentArgs(bundle.getString("email"))
    }
}
