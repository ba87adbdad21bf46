package logging

/** Where a screen's ad views report what was shown. */
interface AdLoggingDelegate {
    /**
     * An ad came into view: [id] is the label of its placement, [adId] its creative, [adType] its
     * format, [provider] who served it, [position] its place in a collection, [inRotation] whether a
     * carousel was turning on its own.
     */
    fun logImpression(id: String, adId: String, adType: String, provider: String, position: Int, inRotation: Boolean)

    /** An ad was bound to a view; [referenceId] names the ad it stands for, if any. */
    fun logAdBound(adId: String, adType: String, provider: String, referenceId: String?)
}
