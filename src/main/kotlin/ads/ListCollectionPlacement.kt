/*
 * Placement entry of a list collection: its id, its size in points and an optional ad ref.
 */
package ads

/** One placement of a cached list collection: the ad it refers to. */
interface ListCollectionPlacement {
    val adRef: String?
    val id: String
    val heightInPoints: Int
    val widthInPoints: Int
}
