/*
 * Declares a renderer contract that returns a view for an entry, or null when it does not handle
 * it, and a holder of one display mode.
 */
package di

import android.view.View
import android.view.ViewGroup
import catalog.CatalogItem

/** Draws the entries of a product list that it knows; null for the others. */
interface Renderer {
    fun render(parent: ViewGroup, item: CatalogItem, position: Int): View?
}

/** What a screen's renderer is made for: the screen's display mode. */
class Evaluator(val displayMode: Int)
