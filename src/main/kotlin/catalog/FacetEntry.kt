package catalog

/** One value of a facet field, with how many results have it. */
interface FacetEntry {
    val count: Int
    val entry: String
}
