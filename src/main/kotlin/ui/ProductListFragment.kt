/*
 * Builds a ScrollView holding one vertical column, with the entry list above the footer, and keeps
 * both only between onCreateView and onDestroyView. showItems must run while the view exists. Each
 * call gets a fresh decorator, tries its renderer before the screen's, and hands every drawn view
 * back to that same decorator for taps and decoration.
 */
package ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import catalog.CatalogItem
import di.Evaluator
import di.Renderer
import fragments.BaseFragment

/**
 * A screen listing catalog entries ([showItems]) one under the other, above the screen's own
 * [footer]: each entry is drawn by the item decorator's renderer or, when that one does not know
 * it, by the screen's ([createRenderer]); the decorator then decorates the drawn view. A tap on an
 * entry whose view handles no taps itself goes to the decorator's [ItemDecorator.onItemSelected].
 */
abstract class ProductListFragment : BaseFragment() {

    /** Draws and decorates the entries of the list. */
    interface ItemDecorator {
        val onItemSelected: (CatalogItem) -> Unit

        fun createRenderer(context: Context): Renderer

        fun decorate(parent: View, viewObject: CatalogItem?, useColorizedBackground: Boolean)
    }

    /**
     * Called again on every showItems, so one decorator serves one batch of entries.
     */
    abstract fun createItemDecorator(): ItemDecorator

    /**
     * Gets an Evaluator built from getDisplayMode; its renderer is only the fallback after the
     * decorator's.
     */
    abstract fun createRenderer(evaluator: Evaluator): Renderer

    /** The display mode that the screen's renderer is made for. */
    abstract fun getDisplayMode(): Int

    /** Whether decorators draw on a coloured background. */
    open val useColorizedBackground: Boolean = false

    private var list: LinearLayout? = null
    private var footer: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val footer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        this.list = list
        this.footer = footer
        return ScrollView(context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(list)
                addView(footer)
            })
        }
    }

    /**
     * Dropping the references makes a later showItems return early instead of filling views no
     * longer shown.
     */
    override fun onDestroyView() {
        list = null
        footer = null
        super.onDestroyView()
    }

    /** The place below the entries for the screen's own views; null without a view. */
    protected fun footer(): ViewGroup? = footer

    /** Shows [items] in place of those shown. */
    protected fun showItems(items: List<CatalogItem>) {
        val list = list ?: return
        list.removeAllViews()
        val decorator = createItemDecorator()
        val renderers = listOf(decorator.createRenderer(list.context), createRenderer(Evaluator(getDisplayMode())))
        // A renderer returning null passes the entry on to the next one. An entry no renderer
        // draws is skipped but still uses up its position: for entries a, b, c with b undrawn, c
        // is rendered at position 2 as the list's second child.
        items.forEachIndexed { position, item ->
            val view = renderers.firstNotNullOfOrNull { it.render(list, item, position) } ?: return@forEachIndexed
            // Views with their own click listener keep it; only the others report the tap to
            // onItemSelected.
            if (!view.hasOnClickListeners()) view.setOnClickListener { decorator.onItemSelected(item) }
            list.addView(view)
            // Decoration comes after addView, so the view already sits in the list when it is
            // decorated.
            decorator.decorate(view, item, useColorizedBackground)
        }
    }
}
