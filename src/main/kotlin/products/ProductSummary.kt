package products

/** The summary of a product that lists show: the same contract as [Product]. */
typealias ProductSummary = Product
