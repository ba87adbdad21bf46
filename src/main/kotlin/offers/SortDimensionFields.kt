/*
 * One sort dimension of some content: an id and its rank.
 */
package offers

interface SortDimensionFields {
    val dimensionId: String
    val rank: Long
}
