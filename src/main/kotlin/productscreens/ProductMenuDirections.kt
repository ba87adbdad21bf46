/*
 * Builds the navigation action from the product menu to a category's product list, carrying the id
 * under the key "categoryId".
 */
package productscreens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.familydollar.R

/** The actions of the product menu (Safe-Args, written by hand). */
class ProductMenuDirections private constructor() {
    /**
     * A data class, so two actions for the same category are equal.
     */
    private data class ToCategory(private val categoryId: String) : NavDirections {
        override fun getActionId(): Int = R.id.productMenuToCategory
        override fun getArguments(): Bundle = bundleOf("categoryId" to categoryId)
    }

    companion object {
        /** The product list of the category [categoryId]. */
        @JvmStatic
        fun toCategory(categoryId: String): NavDirections = ToCategory(categoryId)
    }
}
