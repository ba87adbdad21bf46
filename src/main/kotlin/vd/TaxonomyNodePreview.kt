/*
 * Declares only read-only properties; every value comes from the implementation, and taxonomyNode
 * is the one that may be null.
 */
package vd

import adplacement.AdPlacement
import lh.Offer
import taxonomy.TaxonomyNode
import uf.ComputedValue

/** A cached preview row of a category page: some offers of a category, with its ads. */
interface TaxonomyNodePreview {
    val previewDataList: List<Offer>
    val taxonomyNode: TaxonomyNode?
    val adList: List<AdPlacement>
    val heroAdRef: String
    val taxonomyNodeId: String
    val computed: ComputedValue
    val taxonomyNodeName: String
}
