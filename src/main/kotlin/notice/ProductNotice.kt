/*
 * Describes a product notice and maps the server's type names to one-byte codes.
 */
package notice

import model.ImageRef

/** A notice about a product (a warning from an agency), with a link to its details. */
interface ProductNotice {
    val title: String
    val description: String
    fun agencyName(): String
    fun detailsLink(): String
    fun imageRefs(): List<ImageRef>
    fun typeCode(): Byte

    companion object {
        /**
         * The name is matched without regard to case, so "Recall" gives TYPE_RECALL, and any
         * unlisted name gives TYPE_UNKNOWN.
         */
        const val TYPE_UNKNOWN: Byte = 0
        const val TYPE_WARNING: Byte = 1
        const val TYPE_RECALL: Byte = 2

        /** The code of a notice type as the server spells it. */
        fun typeCodeOf(type: String): Byte = when (type.uppercase()) {
            "WARNING" -> TYPE_WARNING
            "RECALL" -> TYPE_RECALL
            else -> TYPE_UNKNOWN
        }
    }
}
