/*
 * Cached pairing of an ad with its placement id and an optional position.
 */
package adplacement

import uf.Ad

/** An ad at its placement, as cached. */
interface AdPlacement {
    val ad: Ad
    val placementId: String
    val position: String?
}
