/*
 * Builds the navigation action to a category, with only the category id in its argument Bundle.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

/** The action to a category (Safe-Args, written by hand), with its id as `categoryId`. */
class CategoryDirections private constructor() {

    /**
     * Equality is by data class, but Bundle compares by reference, so two actions are equal only
     * when they share one Bundle.
     */
    private data class ToCategory(private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = R.id.toCategory
        override fun getArguments(): Bundle = arguments
    }

    companion object {
        @JvmStatic
        fun toCategory(categoryId: String): NavDirections = ToCategory(Bundle().apply { putString("categoryId", categoryId) })
    }
}
