/*
 * Cached list collection ad: its title, subtitle and placements.
 */
package ads

/** A cached list of placed ads. */
interface ListCollectionAd : uf.Ad {
    val placements: List<ListCollectionPlacement>
    val subtitle: String
    val title: String
}
