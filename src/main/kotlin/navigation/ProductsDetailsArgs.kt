/*
 * Reads a product list's arguments from a Bundle: the category id is required, and the screen name
 * falls back to a default when absent.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of a category's product list (Safe-Args, written by hand): the category, and the screen's name. */
class ProductsDetailsArgs private constructor(private val categoryId: String, private val screenName: String) : NavArgs {
    fun categoryId(): String = categoryId

    fun screenName(): String = screenName

    companion object {
        /**
         * A missing categoryId throws IllegalArgumentException; a missing screenName becomes
         * "product_list".
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductsDetailsArgs = ProductsDetailsArgs(
            requireNotNull(bundle.getString("categoryId")) { "Required argument \"categoryId\" is missing" },
            bundle.getString("screenName") ?: "product_list",
        )
    }
}
