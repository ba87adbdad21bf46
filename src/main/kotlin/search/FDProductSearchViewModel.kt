/*
 * Keeps the favorite product ids in a StateFlow the screen reads. Toggling replaces the whole set,
 * and start logs each new set while its scope runs.
 */
package search

import analytics.EventSource
import android.util.Log
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import products.ProductSummary

/** The product search screen's favorites: the ids the shopper marked, and the products the list showed. */
class FDProductSearchViewModel : ViewModel() {
    private val favorites = MutableStateFlow<Set<String>>(emptySet())
    val favoriteProductIds: StateFlow<Set<String>> = favorites


    /** Reports each change of the favorites while [scope] lives. */
    fun start(scope: CoroutineScope) {
        // Collecting a StateFlow never ends on its own, so each start call adds a collector that
        // lasts until its scope is cancelled.
        scope.launch { favorites.collect { Log.d(TAG, "favorites: $it") } }
    }

    fun onProductBound(product: ProductSummary) {
        Log.d(TAG, "shown ${product.id}")
    }

    /** Marks [product] a favorite, or unmarks it when it [isFavorite]; [selected] is what the shopper tapped. */
    fun toggleFavorite(isFavorite: Boolean, selected: Boolean, product: ProductSummary, metadata: EventSource, density: String, deviceClass: String) {
        // The direction follows isFavorite, not the current set. Adding an id that is already
        // present leaves the set equal, and a StateFlow emits nothing for an equal value.
        favorites.value = if (isFavorite) favorites.value - product.id else favorites.value + product.id
        Log.d(TAG, "favorite ${product.id} selected=$selected at ${metadata.createdAtMillis} ($density, $deviceClass)")
    }

    private companion object {
        const val TAG = "FDProductSearchVM"
    }
}
