/*
 * Builds the search screen's directions as anonymous NavDirections. Each one pairs an action id
 * with a Bundle that is built anew every time its arguments are read.
 */
package fdsearch

import android.os.Bundle
import androidx.navigation.NavDirections
import com.familydollar.R

object FDSearchFragmentDirections {
    fun actionToOfferDetail(offerId: String): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.actionGlobalOfferDetails
        override fun getArguments() = Bundle().apply { putString("offerId", offerId) }
    }

    fun actionToProductDetail(productId: String, couponId: String? = null): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.fdSearchToProductDetail
        override fun getArguments() = Bundle().apply {
            putString("productId", productId)
            // A null couponId is still put, so the Bundle holds the couponId key with a null
            // value.
            putString("couponId", couponId)
        }
    }
}
