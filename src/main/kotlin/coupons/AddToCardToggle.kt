/*
 * Draws one Material icon whose glyph, screen-reader text and tint are all picked from the single
 * isAdded flag, so a caller only flips that flag to move the coupon between its two states.
 */
package coupons

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.familydollar.R

/** The product's coupon: a check once it [isAdded] to the shopper's card, a plus before. */
@Composable
fun AddToCardToggle(modifier: Modifier = Modifier, isAdded: Boolean) {
    // The caller's modifier is passed through untouched, so size, padding or any click behavior
    // are set from outside.
    Icon(
        imageVector = if (isAdded) Icons.Filled.Check else Icons.Filled.Add,
        contentDescription = stringResource(if (isAdded) R.string.search_offer_added else R.string.search_offer_not_added),
        tint = colorResource(if (isAdded) R.color.search_offer_added else R.color.search_offer_not_added),
        modifier = modifier
    )
}
