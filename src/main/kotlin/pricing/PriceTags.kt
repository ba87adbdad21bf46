package pricing

import pricetag.PriceTag
import pricetag.PriceTagType

/** What a price tag shows, in the server's words: its scenario. */
fun describePriceTag(tag: PriceTag): String = tag.scenarioId

/** The kind of price that a price tag description names. */
fun priceTagTypeOf(description: String): PriceTagType = PriceTagType.of(description)
