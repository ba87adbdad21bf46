package ci

/** How a product is sold, as a small code. */
object SoldByType {
    const val UNKNOWN: Byte = 0
    const val EACH: Byte = 1
    const val WEIGHT: Byte = 2

    fun toCode(soldBy: String): Byte = when (soldBy.uppercase()) {
        "EACH" -> EACH
        "WEIGHT" -> WEIGHT
        else -> UNKNOWN
    }
}
