/*
 * Flips a product's place on the shopper's list. The quantity map is changed in place, while the
 * list goes back only as a new list through updateListEntries.
 */
package selection

import catalog.ProductSummary
import productscreens.ProductDetailsViewModel

/**
 * Toggles [product] on the shopper's list: a selected one ([isChecked]) leaves [listEntries] and
 * its button quantity goes; another joins them with a quantity of 1. The view model's selection
 * follows the list.
 */
fun ProductDetailsViewModel.toggleProductSelection(
    isChecked: Boolean,
    useColorizedBackground: Boolean,
    product: ProductSummary,
    listEntries: List<String>,
    buttonQuantities: MutableMap<String, Int>,
    density: String,
    deviceClass: String,
) {
    if (isChecked) {
        buttonQuantities.remove(product.id)
        updateListEntries(listEntries - product.id)
    } else {
        buttonQuantities[product.id] = 1
        // Adding does not check membership: ["a"] plus "a" gives ["a", "a"].
        updateListEntries(listEntries + product.id)
    }
}
