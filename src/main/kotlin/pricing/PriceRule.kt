package pricing

/** A rule that sets a product's price (its base price or a promotion). */
interface PriceRule
