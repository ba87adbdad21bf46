/*
 * Wraps the material switch so that its single listener hears only the taps that flip it. Setting
 * a new listener replaces the old one.
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * The settings screens' on/off switch. Its check-changed listener hears the user's taps only, not
 * [setChecked] calls, so a screen can show a stored value without taking it for a new choice.
 */
class ToggleSwitch(context: Context, attrs: AttributeSet?) : SwitchMaterial(context, attrs) {
    private var listener: ((View, Boolean) -> Unit)? = null

    fun setOnCheckChangedListener(listener: (View, Boolean) -> Unit) {
        this.listener = listener
    }

    /**
     * A tap reaches toggle through the button's click handling, while setChecked bypasses it. The
     * listener runs after super.toggle, so isChecked already holds the new state.
     */
    override fun toggle() {
        super.toggle()
        listener?.invoke(this, isChecked)
    }
}
