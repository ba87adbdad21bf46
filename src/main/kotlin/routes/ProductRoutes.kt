package routes

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.familydollar.R

/** Where a screen's product actions lead: each route follows its action of the current destination. */
sealed class ProductRoutes : NavDirections {

    /** A product's details (destination argument productId). */
    class ProductDetail(private val productId: String) : ProductRoutes() {
        override fun getActionId(): Int = R.id.productDetailRoute
        override fun getArguments(): Bundle = bundleOf("productId" to productId)
    }

    /** The product search for a keyword (destination argument query). */
    class Search(private val query: String) : ProductRoutes() {
        override fun getActionId(): Int = R.id.productSearchRoute
        override fun getArguments(): Bundle = bundleOf("query" to query)
    }
}
