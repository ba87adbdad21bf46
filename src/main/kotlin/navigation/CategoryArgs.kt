/*
 * Reads the category destination's two required string arguments out of a navigation Bundle into
 * an immutable value, and fails at once when either is absent.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the merchandized category destination (Safe-Args, written by hand). */
data class CategoryArgs(val categoryId: String, val renderingTemplate: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryArgs {
            // The class loader is set before reading, as Safe-Args does. A missing key throws
            // IllegalArgumentException naming that key.
            bundle.classLoader = CategoryArgs::class.java.classLoader
            val categoryId = requireNotNull(bundle.getString("categoryId")) { "Required argument \"categoryId\" is missing" }
            val renderingTemplate = requireNotNull(bundle.getString("renderingTemplate")) {
                "Required argument \"renderingTemplate\" is missing"
            }
            return CategoryArgs(categoryId, renderingTemplate)
        }
    }
}
