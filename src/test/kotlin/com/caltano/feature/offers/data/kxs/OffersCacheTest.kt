/*
 * Round-trips the cached offer types through kotlinx.serialization with the shared
 * JsonSupport.json configuration, checking that encoding and then decoding gives back an equal
 * object. The offer builder fills every field: a claimed shopper status, cents-off parameters, an
 * image, and both decorator kinds. Equality therefore covers the whole nested graph, including the
 * polymorphic parameters and decorators.
 */
package com.caltano.feature.offers.data.kxs

import com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode
import org.junit.Assert.assertEquals
import org.junit.Test
import serialization.JsonSupport

class OffersCacheTest {

    private val json = JsonSupport.json

    /**
     * Builds a fully populated KxsOffer; tests vary it with copy rather than writing a second
     * builder.
     */
    private fun offer(id: String) = KxsOffer(
        id = id, temporalStatus = "ACTIVE", retailerDisplayCategoryIds = listOf("dairy"), isMultipleUse = false,
        offerDescription = "On any 2 yogurts", shortDescription = "Yogurt", terms = "One per visit",
        activeDateStr = "2024-01-01T08:00:00Z", valueText = "$1.00 off", expirationDateStr = "2024-02-01T07:59:59Z",
        clipStartDateStr = "2024-01-01T08:00:00Z", clipEndDateStr = "2024-01-31T08:00:00Z", brand = "Acme",
        isExclusive = false,
        shopperOffer = KxsShopperOffer(
            listOf(KxsShopperOfferAction("CLAIMED", "2024-01-02T10:00:00Z", "app", null)),
            claimed = true, loyaltyReward = false, redeemed = false, source = "app", sourceId = null,
        ),
        isFeatured = true, offerType = "MANUFACTURER", offerValueType = "CENTS_OFF", fundingType = "CPG",
        offerParameters = KxsCentsOffParameters(listOf(1, 2), 100, buyQuantity = 2),
        images = listOf(KxsMultiDensityImage("Acme yogurt", null, true, listOf(KxsImageMeta("2x", "phone", "https://img/2x.png")), KxsImageType("Detail", 200, "DETAIL", 200), "Detail")),
        decorators = listOf(KxsExpiringOfferDecorator(1, "Expiring", "2024-02-01T07:59:59Z"), KxsBaseOfferDecorator(2, "Featured")),
        sortGroups = listOf(KxsSortGroup(listOf(KxsSortDimension("popularity", 3)), "all")),
    )

    @Test
    fun cachedOffersListRoundTrips() {
        // The second offer swaps in BoGo parameters, so the list holds two different parameter
        // subclasses, and each must decode back to its own type.
        val cached = KxsCachedOffersList(1_704_067_200_000, listOf(offer("o1"), offer("o2").copy(offerParameters = KxsBoGoParameters(emptyList(), 0, 1, 1))))
        val text = json.encodeToString(KxsCachedOffersList.serializer(), cached)
        // assertEquals compares by equals, so every nested type must compare by value for this to
        // pass.
        assertEquals(cached, json.decodeFromString(KxsCachedOffersList.serializer(), text))
    }

    @Test
    fun cachedOfferCategoryPageRoundTrips() {
        // The same node serves both as a browse subcategory and as the preview's node.
        val dairy = KxsTaxonomyNode(emptyList(), "Dairy", "dairy", emptyList(), listOf("root"), "grid", "CATEGORY")
        val page = KxsCachedMerchandizedOfferCategoryInfo(
            _adList = emptyList(), _heroTopAdRef = "top", _heroBottomAdRef = "bottom",
            browseSubcategories = listOf(dairy), cacheDateUtc = 1_704_067_200_000,
            categoryPreviews = listOf(KxsOffersTaxonomyNodePreview(listOf(offer("o1")), dairy, emptyList(), "hero", "dairy")),
            displayName = "Deals", navOptionsCategories = emptyList(), renderingTemplate = null,
        )
        val text = json.encodeToString(KxsCachedMerchandizedOfferCategoryInfo.serializer(), page)
        val back = json.decodeFromString(KxsCachedMerchandizedOfferCategoryInfo.serializer(), text)
        assertEquals(page, back)
        // After decoding, the preview exposes its node's display name, Dairy, through
        // taxonomyNodeName.
        assertEquals("Dairy", back.categoryPreviews.single().taxonomyNodeName)
    }
}
