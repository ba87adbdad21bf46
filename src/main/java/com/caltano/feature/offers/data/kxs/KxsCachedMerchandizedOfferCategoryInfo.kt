/*
 * Serializable cached snapshot of a merchandized offer category. It stores the raw ad list and the
 * two hero ad references, then derives the interface's ad placements from them through
 * MerchandizedAds rather than storing placements directly.
 */
package com.caltano.feature.offers.data.kxs

import adplacement.AdPlacement
import adplacement.MerchandizedAds
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import offercache.CachedMerchandizedOfferCategoryInfo

@Serializable
data class KxsCachedMerchandizedOfferCategoryInfo(
    private val _adList: List<KtAdPlacementWrapperData>,
    private val _heroTopAdRef: String,
    private val _heroBottomAdRef: String,
    override val browseSubcategories: List<KxsTaxonomyNode>,
    override val cacheDateUtc: Long,
    override val categoryPreviews: List<KxsOffersTaxonomyNodePreview>,
    override val displayName: String,
    override val navOptionsCategories: List<KxsTaxonomyNode>,
    override val renderingTemplate: String?,
) : CachedMerchandizedOfferCategoryInfo {

    // Built from the raw ad data on every construction; not part of the serialized form.
    @Transient
    private val merchandizedAds = MerchandizedAds.from(_adList, _heroTopAdRef, _heroBottomAdRef)

    /**
     * The underscored constructor properties are the ones serialized, so the stored keys keep
     * their underscores; these getters only map them onto the interface names.
     */
    override val heroTopAdRef: String
        get() = _heroTopAdRef

    override val heroBottomAdRef: String
        get() = _heroBottomAdRef

    override val adPlacements: List<AdPlacement>
        get() = merchandizedAds.placements
}
