/*
 * Extends the framework's ad logging delegate to drop repeat impressions of the same ad impression
 * id, and reads the screen name lazily on each access.
 */
package adlogging

import android.content.Context
import com.caltano.framework.domain.ads.AdPlacementWrapper

/**
 * The ad logging of a screen of the ads site [siteId]: each shown ad's impression is logged once,
 * until [clear] (the screen paused), with the screen's current name.
 */
class AdLoggingDelegate(val siteId: String, private val adsScreenName: () -> String) :
    com.caltano.framework.ads.android.AdLoggingDelegate() {

    private val logged = mutableSetOf<String>()

    override val screenName: String
        get() = adsScreenName()

    override fun logImpression(context: Context, placement: AdPlacementWrapper, extra: Any?) {
        // add returns false for an id that is already in the set, so a second impression of it
        // never reaches the parent's logImpression.
        if (logged.add(placement.getPlacement().getAdImpressionId())) super.logImpression(context, placement, extra)
    }

    fun clear() = logged.clear()
}

/**
 * Each call makes a new delegate with its own empty set of logged ids.
 */
object AdLoggingDelegateFactory {
    fun create(siteId: String, adsScreenName: () -> String): AdLoggingDelegate = AdLoggingDelegate(siteId, adsScreenName)
}
