/*
 * Builds the home screen's NavDirections. The two list actions carry no arguments. The product and
 * flyer actions wrap their id in small private classes that build a fresh Bundle on every
 * getArguments call. The keys productId and flyerRun must match the argument names of the target
 * destinations.
 */
package com.caltano.fd.home

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.familydollar.R

/** The actions of the home screen (Safe-Args, written by hand). */
class HomeFragmentDirections private constructor() {
    companion object {
        /** "View all coupons": all offers, the offer categories. */
        @JvmStatic
        fun actionToAllOffers(): NavDirections = ActionOnlyNavDirections(R.id.homeToAllOffers)

        /** "View all products": the product menu, the product categories. */
        @JvmStatic
        fun actionToAllProducts(): NavDirections = ActionOnlyNavDirections(R.id.homeToAllProducts)

        /** A product's details. */
        @JvmStatic
        fun actionToProduct(productId: String): NavDirections =
            ProductDirections(productId)

        /** A flyer of the home store, in the storefront viewer. */
        @JvmStatic
        fun actionToFlyer(flyerId: String): NavDirections = FlyerDirections(flyerId)
    }

    /**
     * Uses the same flyerRun key as the weekly-ad screen, so the viewer reads the flyer id the
     * same way from both screens.
     */
    private data class FlyerDirections(private val flyerId: String) : NavDirections {
        override fun getActionId(): Int = R.id.homeToFlyer
        override fun getArguments(): Bundle = Bundle().apply { putString("flyerRun", flyerId) }
    }

    /**
     * Being a data class, two directions for the same product compare equal.
     */
    private data class ProductDirections(private val productId: String) : NavDirections {
        override fun getActionId(): Int = R.id.homeToProductDetails
        override fun getArguments(): Bundle = Bundle().apply { putString("productId", productId) }
    }
}
