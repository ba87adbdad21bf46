/*
 * Empty holder whose companion carries the ad event name and attribute extensions.
 */
package analytics

/** The analytics events of ads; their name and marking attribute are in `adscommon`. */
class AdAnalyticsEvents {
    companion object
}
