/*
 * A group of sort dimensions, identified by groupId.
 */
package offers

interface SortGroupFields {
    val dimensions: List<SortDimensionFields>
    val groupId: String
}
