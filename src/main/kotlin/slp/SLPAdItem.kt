/*
 * Describes a landing item that refers to one ad.
 */
package slp

import ce.LandingItem

/** A landing page item showing one ad. */
interface SLPAdItem : LandingItem {
    val adRef: String?
}
