/*
 * Resolves a notification-preferences screen whose root must itself be the refresh layout, plus
 * push and email toggles inside it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout
import com.familydollar.R
import widgets.ToggleSwitch

/**
 * findViewById checks the view itself before its children, so if the root carries refreshLayout's
 * id the two properties hold the same object.
 */
class NotificationPreferencesBinding private constructor(val root: SwiftlySwipeRefreshLayout) {
    val refreshLayout: SwiftlySwipeRefreshLayout = root.requireViewById<SwiftlySwipeRefreshLayout>(R.id.refreshLayout)
    val pushToggle: ToggleSwitch = root.requireViewById<ToggleSwitch>(R.id.pushToggle)
    val emailToggle: ToggleSwitch = root.requireViewById<ToggleSwitch>(R.id.emailToggle)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): NotificationPreferencesBinding {
            val view = inflater.inflate(R.layout.notification_preferences, parent, false)
            if (attach) parent?.addView(view)
            return bind(view)
        }

        // The cast throws ClassCastException when the layout's top view is of any other class.
        fun bind(view: View) = NotificationPreferencesBinding(view as SwiftlySwipeRefreshLayout)
    }
}
