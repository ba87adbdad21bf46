/*
 * Builds the product menu's one action: a private NavDirections that holds the category id and
 * rendering template. It packs them with bundleOf into a new Bundle each time the arguments are
 * read.
 */
package com.caltano.fd.products

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.familydollar.R

/** The actions of ProductMenuFragment (Safe-Args, written by hand). */
class ProductMenuFragmentDirections private constructor() {
    private data class ActionToProducts(private val categoryId: String, private val renderingTemplate: String) : NavDirections {
        override fun getActionId(): Int = R.id.productMenuFragmentToProducts
        /**
         * The keys must match the argument names of the products destination.
         */
        override fun getArguments(): Bundle = bundleOf("categoryId" to categoryId, "renderingTemplate" to renderingTemplate)
    }

    companion object {
        /** The product list of the category [categoryId], drawn as [renderingTemplate] names. */
        @JvmStatic
        fun actionToProducts(categoryId: String, renderingTemplate: String): NavDirections = ActionToProducts(categoryId, renderingTemplate)
    }
}
