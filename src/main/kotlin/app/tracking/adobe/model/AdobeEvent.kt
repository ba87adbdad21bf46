/*
 * One constant: the ad tile actions event and its sent name.
 */
package app.tracking.adobe.model

/** The analytics events the screens report, by their event name. */
enum class AdobeEvent(val eventName: String) {
    AD_TILE_ACTIONS("ad_tile_actions"),
}
