package model

/** The product of a product tile collection: a catalog product summary. */
typealias Product = catalog.ProductSummary
