/*
 * Holds a named category tree whose nodes link to each other by id.
 */
package taxonomy

/** A category tree: its nodes, flat, linked by id. */
interface Taxonomy {
    val allowedTypes: List<String>
    val displayName: String
    val graph: List<TaxonomyNode>
    val id: String
}
