/*
 * Keeps the set of selected product ids in a state flow, toggled by setProductSelected and exposed
 * read-only. The other methods only log: one logs a bound product, and collect logs every
 * selection change.
 */
package deals

import analytics.EventSource
import android.util.Log
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import products.Product

/** A product list's selection: the ids of the products the shopper toggled on, and the products the list showed. */
class ProductsViewModel : ViewModel() {
    private val selection = MutableStateFlow<Set<String>>(emptySet())
    /**
     * This is a read-only view of the same flow, so only this class changes the set.
     */
    val selectedIds: StateFlow<Set<String>> = selection


    /** Reports each change of the selection while [scope] lives. */
    fun collect(scope: CoroutineScope) {
        scope.launch { selection.collect { Log.d(TAG, "selected: $it") } }
    }

    fun onProductBound(product: Product) {
        Log.d(TAG, "shown ${product.id}")
    }

    /** Selects [product], or unselects it when it [isSelected]; [selected] is the toggle's state when the row was bound. */
    fun setProductSelected(isSelected: Boolean, selected: Boolean, product: Product, event: EventSource, density: String, deviceClass: String) {
        // isSelected true removes the id and false adds it; a set ignores duplicates. For example,
        // {a} with isSelected false for b becomes {a, b}.
        selection.value = if (isSelected) selection.value - product.id else selection.value + product.id
        Log.d(TAG, "selected ${product.id}=${!isSelected} (bound $selected) at ${event.createdAtMillis} ($density, $deviceClass)")
    }

    private companion object {
        const val TAG = "ProductsViewModel"
    }
}
