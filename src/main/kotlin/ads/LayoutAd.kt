/*
 * Cached layout ad exposing its rows of ad columns.
 */
package ads

/** A cached layout ad: rows of columns, each showing the ad of its ref. */
interface LayoutAd : uf.Ad {
    val rows: List<LayoutAdRow>
}
