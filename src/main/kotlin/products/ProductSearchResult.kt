/*
 * Both lists have one element type, since ProductSummary aliases Product.
 */
package products

/** The products that a product search found. */
interface ProductSearchResult {
    val products: List<ProductSummary>
    val productSummaries: List<Product>
}
