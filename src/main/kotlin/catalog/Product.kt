package catalog

/** A product of the catalog, as the deals screens pass it on. */
interface Product {
    val id: String
}
