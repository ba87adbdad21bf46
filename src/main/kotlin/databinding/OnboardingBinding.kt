/*
 * Wraps the onboarding screen's page pager, next button and tab strip under one root; the pager
 * and tabs are only found here, and linking them is left to the caller.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/onboarding.xml, written like a generated one. */
class OnboardingBinding private constructor(
    val root: View,
    val pages: ViewPager2,
    val onboardingNextButton: Button,
    val tabs: TabLayout
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingBinding {
            // The null-parent overload above funnels here too, so it also never attaches.
            val root = inflater.inflate(R.layout.onboarding, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Pager, button and tabs are checked in that order at bind time.
         */
        @JvmStatic
        fun bind(view: View): OnboardingBinding = OnboardingBinding(
            view,
            ViewCompat.requireViewById(view, R.id.pages),
            ViewCompat.requireViewById(view, R.id.onboardingNextButton),
            ViewCompat.requireViewById(view, R.id.tabs)
        )
    }
}
