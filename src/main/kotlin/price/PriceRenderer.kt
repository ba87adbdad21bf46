package price

/** Draws a product's price: the price scenario renderer. */
typealias PriceRenderer = pricing.PriceScenarioRenderer
