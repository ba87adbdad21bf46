package catalog

/** A field by which search results can be narrowed, with its values. */
interface FacetField {
    val displayName: String
    val entries: List<FacetEntry>

    fun getFieldKind(): Byte

    companion object {
        const val KIND_UNKNOWN: Byte = 0
        const val KIND_BRAND: Byte = 1
        const val KIND_CATEGORY: Byte = 2

        /** The kind of a facet field as the server names it. */
        fun fieldKind(field: String): Byte = when (field.lowercase()) {
            "brand" -> KIND_BRAND
            "category" -> KIND_CATEGORY
            else -> KIND_UNKNOWN
        }
    }
}
