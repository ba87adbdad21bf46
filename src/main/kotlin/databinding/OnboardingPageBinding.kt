/*
 * Binds one onboarding page's image, title and subtitle so each page can be filled by property
 * access; the three ids are required, so a page layout without any of them fails at bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/onboarding_page.xml, written like a generated one. */
class OnboardingPageBinding private constructor(
    val root: View,
    val image: ImageView,
    val title: TextView,
    val subtitle: TextView
) {
    companion object {
        /**
         * Detached inflation: the root's layout_ attributes are dropped because no parent is there
         * to read them against.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingPageBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingPageBinding {
            val root = inflater.inflate(R.layout.onboarding_page, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): OnboardingPageBinding = OnboardingPageBinding(
            view,
            ViewCompat.requireViewById(view, R.id.image),
            ViewCompat.requireViewById(view, R.id.title),
            ViewCompat.requireViewById(view, R.id.subtitle)
        )
    }
}
