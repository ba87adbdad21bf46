/*
 * Draws a Compose switch that ignores taps itself and reports its on/off state to accessibility on
 * the surrounding box.
 */
package widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

/** An on/off switch that shows [checked]; taps are the [modifier]'s (the caller's clickable). */
@Composable
fun SwiftlyToggle(modifier: Modifier, checked: Boolean) {
    Box(modifier.semantics { toggleableState = ToggleableState(checked) }) {
        // A null onCheckedChange gives the Switch no click handling of its own, so the caller's
        // modifier is the only tap target.
        Switch(checked = checked, onCheckedChange = null)
    }
}
