/*
 * Builds a Compose list screen on top of ListViewModel: onCreateView hosts ListScreen in a
 * ComposeView, which collects items and failed as state and redraws on each change. Every shopper
 * action goes to the view model, which calls the source off the main thread and publishes the
 * whole new list, so the UI never edits rows itself. onStart calls load each time the screen
 * starts. Subclasses supply the screen name, the bottom inset, the image resources and what a
 * product tap or a search does.
 */
package listscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.caltano.framework.image.ImageLoader.load
import com.familydollar.R
import fragments.BaseFragment
import listmodel.ListItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import product.Product

/**
 * A list screen: a field whose text is added to the list or searched among the products, and the
 * rows of the list ([ComposeListItem]), each checked or removed by the shopper; a product row opens
 * the product. The list is the app's one [ListViewModel].
 */
abstract class ListFragment<T, VM : ListViewModel<T>> : BaseFragment() {
    /**
     * Koin resolves ListViewModel without type arguments, so the screen gets whichever list view
     * model is bound for that class.
     */
    private val listViewModel: ListViewModel<*> by viewModel()

    /**
     * The cast is unchecked because of erasure; viewModel is the subclass's VM only if the Koin
     * binding made it one.
     */
    @Suppress("UNCHECKED_CAST")
    protected val viewModel: VM get() = listViewModel as VM

    abstract fun trackingName(): String

    /** The space in pixels that the list leaves below its last row. */
    abstract fun bottomInset(): Int

    /**
     * placeholderRes and fallbackRes are drawable ids that renderImage shows while loading and
     * when no image can be had.
     */
    abstract fun placeholderRes(): Int

    abstract fun fallbackRes(): Int

    /**
     * Called with the row's product when its name is tapped; rows without a product are not
     * clickable.
     */
    abstract fun onProductClick(productSummary: Product)

    /**
     * Gets the trimmed field text; unlike Add, the search button stays enabled on blank text, so
     * the query may be empty.
     */
    abstract fun showProductSearch(query: String)

    /**
     * BaseFragment's screen name is the subclass's tracking name.
     */
    override fun getScreenName(): String = trackingName()

    /**
     * The content is set once here; later state changes recompose it without inflating again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply { setContent { MaterialTheme { ListScreen() } } }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on creation, so the list reloads whenever the screen comes
        // back.
        viewModel.load()
    }

    /**
     * setItemChecked and removeItem are the row callbacks, so an overriding ComposeListItem keeps
     * the same behaviour by calling them.
     */
    fun setItemChecked(listItem: ListItem, checked: Boolean) = viewModel.setChecked(listItem, checked)

    fun removeItem(listItem: ListItem) = viewModel.remove(listItem)

    @Composable
    private fun ListScreen() {
        // collectAsState recomposes ListScreen whenever the view model publishes a new list or
        // failure flag.
        val items by viewModel.items.collectAsState()
        val failed by viewModel.failed.collectAsState()
        // remember keeps the entry text across recompositions only; it is lost when the view is
        // recreated.
        var text by remember { mutableStateOf("") }
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextField(text, { text = it }, Modifier.weight(1f), singleLine = true,
                    label = { Text(stringResource(R.string.shopping_list_entry_hint)) })
                // Blank text disables Add; the text is trimmed, so "  milk " adds "milk", and the
                // field clears at once without waiting for the source.
                TextButton({ viewModel.add(text.trim()); text = "" }, enabled = text.isNotBlank()) {
                    Text(stringResource(R.string.shopping_list_add))
                }
                TextButton({ showProductSearch(text.trim()) }) { Text(stringResource(R.string.shopping_list_search)) }
            }
            // failed stays true until a later call succeeds, and the rows keep their last value
            // meanwhile.
            if (failed) {
                Text(stringResource(R.string.shopping_list_failed), Modifier.padding(8.dp), color = MaterialTheme.colors.error)
            }
            // bottomInset is in pixels, so it is converted with the current density: 168 px at
            // density 2.0 gives 84 dp below the last row.
            val bottom = with(LocalDensity.current) { bottomInset().toDp() }
            // Padding placed after verticalScroll pads the scrolled content, so the space appears
            // below the last row rather than shrinking the viewport.
            Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(bottom = bottom)) {
                // key(it.id) ties each row's composition to its id, so removing a row keeps the
                // other rows' state with the right rows.
                items.forEach { key(it.id) { ComposeListItem(it) } }
            }
        }
    }

    /** A row: its check box, name (a product's opens it) and a button that removes it. */
    @Composable
    open fun ComposeListItem(listItem: ListItem) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The box shows listItem.checked only; a tap asks the view model, and the box changes
            // when the new list arrives.
            Checkbox(listItem.checked, { setItemChecked(listItem, it) })
            val product = listItem.product
            // Only the text column is clickable, and only for a row with a product.
            Column(Modifier.weight(1f).then(if (product != null) Modifier.clickable { onProductClick(product) } else Modifier)) {
                Text(listItem.title)
                listItem.subtitle?.let { Text(it, style = MaterialTheme.typography.caption) }
            }
            IconButton({ removeItem(listItem) }) {
                // The close button's description names the row, for screen readers.
                Icon(Icons.Filled.Close, stringResource(R.string.shopping_list_remove, listItem.title))
            }
        }
    }

    /** The image at [url], with [placeholderRes] while it loads and [fallbackRes] when it cannot be had. */
    @Composable
    fun renderImage(url: String) {
        // The factory makes the ImageView; the update block loads url into it with the subclass's
        // placeholder and fallback images.
        AndroidView({ ImageView(it) }, Modifier.size(48.dp)) { view ->
            view.load(url) {
                placeholder(placeholderRes())
                // Both a failed load and the fallback case show fallbackRes.
                error(fallbackRes())
                fallback(fallbackRes())
            }
        }
    }
}
