package product

/** A product as lists show it. */
typealias Product = products.Product
