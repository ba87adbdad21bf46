/*
 * Keeps a list screen's rows in step with a ListSource: each action runs one source call on the IO
 * dispatcher and replaces the rows with its answer mapped through toListItem. A mutex makes the
 * calls run one after another, so answers are applied in the order the actions were made. A
 * failing call sets failed and leaves the rows alone; the next success clears it.
 */
package listscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import listmodel.ListItem

/** Where a list is kept: each call changes it there and answers with the whole list. Called off the main thread. */
interface ListSource<T> {
    /**
     * Each call answers with the full list, so the view model replaces rather than merges.
     */
    fun items(): List<T>
    fun add(name: String): List<T>
    fun setChecked(itemId: String, checked: Boolean): List<T>
    fun remove(itemId: String): List<T>
    fun toListItem(item: T): ListItem
}

/**
 * The list of a [ListFragment]: the rows of the list that [source] keeps, after each load or change;
 * [failed] while the last call to the source failed (the rows stay as they were).
 */
open class ListViewModel<T>(private val source: ListSource<T>) : ViewModel() {
    private val rows = MutableStateFlow<List<ListItem>>(emptyList())
    val items: StateFlow<List<ListItem>> = rows
    private val failure = MutableStateFlow(false)
    val failed: StateFlow<Boolean> = failure
    /** One call at a time, in the order the shopper made them: each answer is the whole list. */
    private val calls = Mutex()

    fun load() = update { source.items() }

    fun add(name: String) = update { source.add(name) }

    fun setChecked(item: ListItem, checked: Boolean) = update { source.setChecked(item.id, checked) }

    fun remove(item: ListItem) = update { source.remove(item.id) }

    private fun update(call: () -> List<T>) {
        // viewModelScope cancels waiting and running calls when the view model is cleared.
        viewModelScope.launch {
            try {
                calls.withLock {
                    // call runs on IO; mapping and both writes happen back on the launching
                    // dispatcher while the lock is still held.
                    rows.value = withContext(Dispatchers.IO) { call() }.map(source::toListItem)
                    failure.value = false
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cleared scope does not show as a failure.
                throw e
            } catch (e: Exception) {
                // Any other exception, including one from toListItem, marks the list failed while
                // the rows keep their last good value.
                failure.value = true
            }
        }
    }
}
