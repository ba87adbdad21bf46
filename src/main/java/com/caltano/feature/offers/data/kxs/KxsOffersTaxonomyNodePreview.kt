/*
 * Serializable offers preview for one taxonomy node, implementing TaxonomyNodePreview with offer
 * previews, ad placements and a hero ad reference.
 */
package com.caltano.feature.offers.data.kxs

import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import og.ComputedHelper
import uf.ComputedValue
import vd.TaxonomyNodePreview

@Serializable
data class KxsOffersTaxonomyNodePreview(
    override val previewDataList: List<KxsOffer>,
    override val taxonomyNode: KxsTaxonomyNode?,

    override val adList: List<KtAdPlacementWrapperData>,
    override val heroAdRef: String,
    override val taxonomyNodeId: String,
): TaxonomyNodePreview {
    /**
     * Skipped during serialization and rebuilt from this instance at construction, after the
     * constructor properties above are already set.
     */
    @Transient
    override val computed: ComputedValue = ComputedHelper.create(this)

    /**
     * Returns an empty string when taxonomyNode is null.
     */
    override val taxonomyNodeName: String
        get() = taxonomyNode?.displayName ?: ""
}
