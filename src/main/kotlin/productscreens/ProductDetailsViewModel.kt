/*
 * Derives the selected product ids from the list entries and the products registered so far, and
 * exposes them as a StateFlow backed by Compose state. updateListEntries feeds entries, and
 * registerProduct adds a product and recomputes at once. start launches the collector that
 * recomputes on every new entries value; before start, entry updates reach selected only through
 * the next registerProduct.
 */
package productscreens

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import catalog.ProductSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The product details' state: the shopper's list entries (product ids, as the embedded content
 * reports them and as the selection toggles change them), the quantity per list button, and the
 * products shown. While started, the selected products are those of the shown products that are
 * list entries; composables reading [selectedProductIds] are recomposed when it changes.
 */
class ProductDetailsViewModel : ViewModel() {
    private val entries = MutableStateFlow<List<String>>(emptyList())
    private val registered = mutableMapOf<String, ProductSummary>()
    private val selected = mutableStateOf(emptySet<String>())

    /**
     * collect turns the Compose state into a flow with snapshotFlow, then suspends until
     * cancelled, since a StateFlow's collect never completes.
     */
    val selectedProductIds: StateFlow<Set<String>> = object : StateFlow<Set<String>> {
        override val value: Set<String> get() = selected.value
        override val replayCache: List<Set<String>> get() = listOf(value)
        override suspend fun collect(collector: FlowCollector<Set<String>>): Nothing {
            snapshotFlow { selected.value }.collect(collector)
            awaitCancellation()
        }
    }

    /** The shopper's list entries (product ids). */
    val listEntries: List<String> get() = entries.value

    /**
     * A plain map: changes to it are neither observed nor emitted.
     */
    val buttonQuantities: MutableMap<String, Int> = mutableMapOf()

    fun updateListEntries(listEntries: List<String>) {
        entries.value = listEntries
    }

    fun registerProduct(product: ProductSummary) {
        registered[product.id] = product
        // With entries a and b and only b registered, the selection is {b}; registering a then
        // gives {a, b}.
        selected.value = entries.value.filter { it in registered }.toSet()
    }

    fun start(scope: CoroutineScope) {
        scope.launch {
            entries.collect { ids -> selected.value = ids.filter { it in registered }.toSet() }
        }
    }
}
