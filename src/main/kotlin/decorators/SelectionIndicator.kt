/*
 * Draws a 24 dp circle whose fill color resource and accessibility description both follow
 * selected, so a screen reader reports the same state that is shown.
 */
package decorators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.familydollar.R

/** A round mark: filled green when [selected], grey otherwise; described as "selected"/"not selected". */
@Composable
fun SelectionIndicator(modifier: Modifier = Modifier, selected: Boolean) {
    val color = colorResource(if (selected) R.color.products_selection_on else R.color.products_selection_off)
    // The caller's modifier comes first in the chain, so its modifiers wrap the fixed size,
    // background and semantics added after it.
    Box(
        modifier
            .size(24.dp)
            .background(color, CircleShape)
            .semantics { contentDescription = if (selected) "selected" else "not selected" }
    )
}
