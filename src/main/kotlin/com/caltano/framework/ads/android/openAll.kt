/*
 * Opens the merchandized category screen for all categories from any context. It walks context
 * wrappers to the hosting FragmentActivity and navigates that activity's home nav host. Both
 * public functions open the same destination with the same arguments.
 */
package com.caltano.framework.ads.android

import android.content.Context
import android.content.ContextWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.familydollar.R

/** Opens the coupons of every category (the merchandized category "*"). */
fun openAllOffers(context: Context) = openCategory(context, ALL_CATEGORIES)

/** Opens the category landing of all categories, which previews each of them. */
fun openAllCategories(context: Context) = openCategory(context, ALL_CATEGORIES)

private const val ALL_CATEGORIES = "*"

private fun openCategory(context: Context, categoryId: String) {
    var base: Context? = context
    // Unwraps ContextWrappers until a FragmentActivity is found; a context that is neither ends
    // the walk with null.
    while (base != null && base !is FragmentActivity) base = (base as? ContextWrapper)?.baseContext
    // Does nothing when no activity is found, when there is no fdHomeNavHost fragment, or when
    // that fragment is of another type.
    val navHost = (base as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.fdHomeNavHost) as? NavHostFragment
        ?: return
    navHost.navController.navigate(
        R.id.merchandizedCategoryFragment,
        bundleOf("categoryId" to categoryId, "renderingTemplate" to "MERCHANDIZED")
    )
}
