/*
 * Gives the product list its column count, chosen from the screen width in dp of the current
 * configuration.
 */
package fdproducts

import android.content.Context
import delegates.ProductListDelegate

/** The app's product grid: two cells a row on a phone, three from 600dp of width on. */
class FDProductDelegate(private val context: Context) : ProductListDelegate {
    /**
     * At 599dp the grid has two columns, and from 600dp on it has three.
     */
    override fun columns(): Int = if (context.resources.configuration.screenWidthDp < 600) 2 else 3
}
