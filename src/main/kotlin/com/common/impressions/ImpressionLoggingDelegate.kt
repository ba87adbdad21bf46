/*
 * Extends AdLoggingDelegate with a mutable category that qualifies the screen name its impressions
 * report.
 */
package com.common.impressions

import com.caltano.framework.ads.android.AdLoggingDelegate

/** Logs the impressions of the ads of screen [screen], shown for the category given last. */
class ImpressionLoggingDelegate(private val screen: String) : AdLoggingDelegate() {
    private var category: String? = null

    /**
     * For screen "deals" and category "42" this is "deals/42"; before updateCategory it is
     * "deals".
     */
    override val screenName: String
        get() = category?.let { "$screen/$it" } ?: screen

    fun updateCategory(categoryId: String) {
        category = categoryId
    }
}
