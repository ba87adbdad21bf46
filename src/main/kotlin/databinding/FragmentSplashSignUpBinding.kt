/*
 * Exposes the sign-up splash's call-to-action view and its login link text under the root. The
 * button field is a plain View, so any view type in the layout satisfies it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/fragment_splash_sign_up.xml, written like a generated one. */
class FragmentSplashSignUpBinding private constructor(
    val root: View,
    val splashSignUpButton: View,
    val splashSignUpLoginCTAText: TextView
) {
    companion object {
        /**
         * Same as passing a null parent and false; the result stays detached until the caller adds
         * its root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSplashSignUpBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSplashSignUpBinding {
            val root = inflater.inflate(R.layout.fragment_splash_sign_up, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentSplashSignUpBinding = FragmentSplashSignUpBinding(
            view,
            ViewCompat.requireViewById(view, R.id.splashSignUpButton),
            ViewCompat.requireViewById(view, R.id.splashSignUpLoginCTAText)
        )
    }
}
