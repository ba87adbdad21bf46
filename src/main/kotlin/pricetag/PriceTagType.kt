/*
 * Lists the kinds of price tag and maps model names to them and to their codes.
 */
package pricetag

/** The kinds of price a tag shows, by price model; the code of a kind is its ordinal. */
enum class PriceTagType {
    /**
     * Ordinal 0 and the fallback for unmatched names. Reordering the entries changes every code.
     */
    UNKNOWN,
    FIXED_PRICE,
    FIXED_DISCOUNT,
    PERCENT_DISCOUNT,
    BUY_GET_FIXED_PRICE,
    BUY_GET_FIXED_DISCOUNT,
    BUY_GET_PERCENT_DISCOUNT,
    SPLIT_PRICE_FIXED_PRICE;

    /**
     * Only the input is uppercased. For example, "fixed_price" gives FIXED_PRICE, code 1, while
     * "fixed-price" gives UNKNOWN, code 0.
     */
    companion object {
        /** The kind that [name] names, or [UNKNOWN]. */
        fun of(name: String): PriceTagType = entries.firstOrNull { it.name == name.uppercase() } ?: UNKNOWN

        /** The code of the kind that a price model names. */
        fun parse(model: String): Byte = of(model).ordinal.toByte()
    }
}
