/*
 * Content that carries the sort groups used to order it.
 */
package offers

interface SortableContent {
    val sortGroups: List<SortGroupFields>
}
