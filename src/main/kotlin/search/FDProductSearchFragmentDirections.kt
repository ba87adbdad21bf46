/*
 * Builds the navigation action from product search to product details, carrying the product id as
 * the "productId" string argument.
 */
package search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

object FDProductSearchFragmentDirections {
    fun actionToProductDetails(productId: String): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.fdProductSearchToProductDetails
        override fun getArguments() = Bundle().apply { putString("productId", productId) }
    }
}
