/*
 * Maps an Ad's fields onto the delegate's bound-ad log call.
 */
package logging

import model.Ad

object AdLoggingHelper {
    /** Tells [delegate] that [ad] was bound, with the id of the ad it refers to ([referenceId]). */
    fun logAd(delegate: AdLoggingDelegate, ad: Ad, referenceId: String?) {
        // The provider logged is the content's type, and the ad type is the wrapper's format.
        delegate.logAdBound(adId = ad.content.id, adType = ad.format, provider = ad.content.type, referenceId = referenceId)
    }
}
