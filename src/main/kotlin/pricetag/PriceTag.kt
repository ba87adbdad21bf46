/*
 * Contract of a shelf price tag, whose kind is available both as a raw code and as a resolved
 * enum.
 */
package pricetag

import productmodel.ProductTag

/** A shelf price tag: its scenario, its tags and the kind of price it shows. */
interface PriceTag {
    val scenarioId: String
    val tags: List<ProductTag>

    /** The code of [PriceTagType] that the tag's price model names. */
    fun priceTagType(): Byte

    fun resolvedPriceTagType(): PriceTagType
}
