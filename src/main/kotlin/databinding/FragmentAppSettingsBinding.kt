/*
 * Resolves the app-settings fragment's biometrics toggle, its description and an open-settings
 * button as soon as the binding is constructed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.familydollar.R
import widgets.ToggleSwitch

/**
 * Property initializers run in declaration order inside the private constructor, so a missing id
 * throws before bind returns.
 */
class FragmentAppSettingsBinding private constructor(val root: View) {
    val appSettingsBiometricsToggle: ToggleSwitch = root.requireViewById<ToggleSwitch>(R.id.appSettingsBiometricsToggle)
    val appSettingsBiometricsToggleDesc: View = root.requireViewById<View>(R.id.appSettingsBiometricsToggleDesc)
    val appSettingsOpenSettingsButton: View = root.requireViewById<View>(R.id.appSettingsOpenSettingsButton)

    companion object {
        // There is no default-argument overload here, so callers always pass parent and attach.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentAppSettingsBinding {
            val view = inflater.inflate(R.layout.fragment_app_settings, parent, false)
            if (attach) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View) = FragmentAppSettingsBinding(view)
    }
}
