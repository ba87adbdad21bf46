/*
 * Describes a cached merchandized category page: its subcategories and navigation categories,
 * products, previews and ad placements, with the date it was cached.
 */
package merchandizing

import ads.Ad
import java.time.OffsetDateTime
import previews.Preview
import products.ProductSummary
import taxonomy.TaxonomyNode

/** A category page with products and offers, as cached. */
interface MerchandizedCategoryInfo {
    val browseSubcategories: List<TaxonomyNode>
    val cachedDate: OffsetDateTime
    val displayName: String
    val navOptionsCategories: List<TaxonomyNode>
    val productSummaries: List<ProductSummary>
    val renderingTemplate: String?
    val allPreviews: List<Preview<*>>
    val adPlacements: List<Ad>
    val heroTopAdRef: String
    val heroBottomAdRef: String
}
