/*
 * Describes an offer category page stored for offline use, with its navigation, previews, hero ad
 * references, ad placements and save time.
 */
package offercache

import adplacement.AdPlacement
import taxonomy.TaxonomyNode
import vd.TaxonomyNodePreview

/** An offer categories page kept offline, and when it was saved (epoch milliseconds, UTC). */
interface CachedMerchandizedOfferCategoryInfo {
    val browseSubcategories: List<TaxonomyNode>
    val cacheDateUtc: Long
    val categoryPreviews: List<TaxonomyNodePreview>
    val displayName: String
    val navOptionsCategories: List<TaxonomyNode>
    /**
     * Nullable, unlike the other text fields.
     */
    val renderingTemplate: String?
    val heroTopAdRef: String
    val heroBottomAdRef: String
    val adPlacements: List<AdPlacement>
}
