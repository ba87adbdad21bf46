/*
 * screenName joins screen and the latest category, so offers with Snacks gives offers/Snacks.
 */
package common.core.impressions

import com.caltano.framework.ads.android.AdLoggingDelegate

/** Logs the ad impressions of [screen], named with the category shown there ([updateCategory]). */
class ImpressionLoggingDelegate(private val screen: String) : AdLoggingDelegate() {
    /**
     * Volatile so an update on one thread is seen by readers on another.
     */
    @Volatile
    private var category: String? = null

    override val screenName: String
        get() = category?.let { "$screen/$it" } ?: screen

    fun updateCategory(category: String) {
        this.category = category
    }
}
