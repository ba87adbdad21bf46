/*
 * Lays out one flyer item as a row with a check box, an optional picture, the title with an
 * optional subtitle, and a close button. The row keeps no state of its own. The checked state
 * comes from the ListItem, and taps go to the caller's callbacks, which must update that item for
 * the box to change.
 */
package flyer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.familydollar.R
import listmodel.ListItem

/**
 * A row for an item of a weekly-ad flyer: its check box, its picture ([imageContent] draws the url),
 * its name with its price and flyer, and a button that dismisses it.
 */
@Composable
fun AndroidSwiftlyFlyerListItem(
    listItem: ListItem,
    imageContent: @Composable (String) -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // Children are centred vertically, with 8dp of padding on both horizontal sides.
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(listItem.checked, onCheckedChange)
        // With no image url the picture slot is skipped entirely, and the text moves next to the
        // box.
        listItem.imageUrl?.let { imageContent(it) }
        // weight(1f) gives the text column all the width that the box, picture and button leave,
        // which keeps the button at the end.
        Column(Modifier.weight(1f).padding(start = 8.dp)) {
            Text(listItem.title)
            listItem.subtitle?.let { Text(it, style = MaterialTheme.typography.caption, color = MaterialTheme.colors.secondary) }
        }
        IconButton(onDismiss) {
            // The screen-reader label formats the item's title into the remove string.
            Icon(Icons.Filled.Close, stringResource(R.string.shopping_list_remove, listItem.title))
        }
    }
}
