/*
 * Binds the splash layout's root and its logo image, the only view resolved by id here.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/splash.xml, written like a generated one. */
class SplashBinding private constructor(
    val root: View,
    val splashLogo: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SplashBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SplashBinding {
            val root = inflater.inflate(R.layout.splash, parent, false)
            if (attachToParent) parent?.addView(root)
            // A null parent with attachToParent true returns a detached binding, since the ?. call
            // skips addView.
            return bind(root)
        }

        /**
         * Throws IllegalArgumentException from requireViewById if the logo id is missing.
         */
        @JvmStatic
        fun bind(view: View): SplashBinding = SplashBinding(
            view,
            ViewCompat.requireViewById(view, R.id.splashLogo)
        )
    }
}
