/*
 * Pairs the welcome screen's root with its toolbar and start button, so an activity can inflate
 * once and reach both without another lookup. Inflate and bind share one path: inflate only
 * creates the view tree and hands it to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.familydollar.R

/** View binding of layout/activity_welcome.xml, written like a generated one. */
class ActivityWelcomeBinding private constructor(
    val root: View,
    val toolbar: Toolbar,
    val welcomeStart: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWelcomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityWelcomeBinding {
            val root = inflater.inflate(R.layout.activity_welcome, parent, false)
            // With a null parent the ?. call skips addView, so the flag then has no effect.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityWelcomeBinding = ActivityWelcomeBinding(
            view,
            ViewCompat.requireViewById(view, R.id.toolbar),
            ViewCompat.requireViewById(view, R.id.welcomeStart)
        )
    }
}
