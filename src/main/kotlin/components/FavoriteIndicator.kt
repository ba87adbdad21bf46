/*
 * One flag picks the icon, its accessibility description and its tint together, so the three
 * always agree; the modifier passes through for the caller's size and placement.
 */
package components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.familydollar.R

/** A heart: filled when the product is a [favorite], outlined when not. */
@Composable
fun FavoriteIndicator(modifier: Modifier = Modifier, favorite: Boolean) {
    // contentDescription is set in both states, so screen readers announce whether the product is
    // a favorite.
    Icon(
        imageVector = if (favorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = stringResource(if (favorite) R.string.product_search_favorite else R.string.product_search_not_favorite),
        tint = colorResource(if (favorite) R.color.product_search_favorite else R.color.product_search_not_favorite),
        modifier = modifier
    )
}
