/*
 * Holds a cached, serializable snapshot of a merchandized category and serves it through
 * MerchandizedCategoryInfo. Raw ad data, hero refs and paired previews are the stored fields. Ad
 * placements and the combined preview list are derived from them whenever an instance is built,
 * including when it is decoded.
 */
package com.caltano.bridge.offersproducts.data.kxs

import ads.Ad
import adplacement.MerchandizedAds
import com.caltano.feature.offers.data.kxs.KxsOffersTaxonomyNodePreview
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode
import java.time.OffsetDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import merchandizing.MerchandizedCategoryInfo
import previews.Preview
import products.CategoryPreview
import products.ProductSummary
import support.OffsetDateTimeSerializer
import support.combinePreviews

/**
 * The underscore-prefixed fields are stored as given and reach callers only through the overrides
 * at the bottom.
 */
@Serializable
internal data class KxsCachedMerchandizedCategoryInfo(
    val _adList: List<KtAdPlacementWrapperData>,

    val _heroTopAdRef: String,

    val _heroBottomAdRef: String,

    override val browseSubcategories: List<KxsTaxonomyNode>,

    @Serializable(with = OffsetDateTimeSerializer::class)
    override val cachedDate: OffsetDateTime,

    val offersCategoryPreviews: List<Pair<Int, KxsOffersTaxonomyNodePreview>>?,

    val productsCategoryPreviews: List<Pair<Int, CategoryPreview>>?,

    override val displayName: String,

    override val navOptionsCategories: List<KxsTaxonomyNode>,

    override val productSummaries: List<ProductSummary>,

    override val renderingTemplate: String?
) : MerchandizedCategoryInfo {

    // Derived from the serialized fields; not part of the wire format.
    @Transient
    private val placements = MerchandizedAds.from(_adList, _heroTopAdRef, _heroBottomAdRef)

    /**
     * Computed once per instance, so reading allPreviews never recombines the two lists.
     */
    @Transient
    override val allPreviews: List<Preview<*>> =
        combinePreviews(offersCategoryPreviews, productsCategoryPreviews)

    /**
     * Reads the placements built from _adList and both hero refs, so copy() with a changed field
     * yields freshly derived ads.
     */
    override val adPlacements: List<Ad>
        get() = placements.ads

    /**
     * Returns the same string that was passed to MerchandizedAds.from, which keeps the ref
     * consistent with the derived placements.
     */
    override val heroTopAdRef: String
        get() = _heroTopAdRef

    override val heroBottomAdRef: String
        get() = _heroBottomAdRef
}
