/*
 * Checks that a cached category page survives a kotlinx.serialization round trip through
 * JsonSupport.json. It also checks that the page's derived views read the stored parts back: the
 * previews in order of position, the hero ad refs and the ad placements' aids.
 */
package com.caltano.bridge.offersproducts.data.kxs

import com.caltano.feature.offers.data.kxs.KxsOffersTaxonomyNodePreview
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import com.caltano.framework.ads.data.kxs.KtEmptyAdData
import com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import serialization.JsonSupport

class BridgeCacheTest {

    private val json = JsonSupport.json

    @Test
    fun cachedCategoryPageRoundTrips() {
        val dairy = KxsTaxonomyNode(emptyList(), "Dairy", "dairy", emptyList(), listOf("root"), "grid", "CATEGORY")
        // copy keeps every field of dairy except the display name and the id.
        val snacks = dairy.copy(displayName = "Snacks", id = "snacks")
        val page = KxsCachedMerchandizedCategoryInfo(
            _adList = listOf(KtAdPlacementWrapperData(KtEmptyAdData("a1", "i1", "EMPTY", "1", 1, 1), "hero-1", "1")),
            _heroTopAdRef = "top", _heroBottomAdRef = "bottom",
            browseSubcategories = listOf(dairy, snacks),
            cachedDate = OffsetDateTime.parse("2024-01-01T08:00:00-08:00"),
            offersCategoryPreviews = listOf(
                3 to KxsOffersTaxonomyNodePreview(emptyList(), snacks, emptyList(), "hero", "snacks"),
                1 to KxsOffersTaxonomyNodePreview(emptyList(), dairy, emptyList(), "hero", "dairy"),
            ),
            productsCategoryPreviews = null,
            displayName = "Groceries", navOptionsCategories = listOf(dairy), productSummaries = emptyList(),
            renderingTemplate = null,
        )

        val text = json.encodeToString(KxsCachedMerchandizedCategoryInfo.serializer(), page)
        val back = json.decodeFromString(KxsCachedMerchandizedCategoryInfo.serializer(), text)

        assertEquals(page, back)
        // OffsetDateTime equality also compares the offset, so this check holds only if -08:00 is
        // kept and not turned into another offset.
        assertEquals(OffsetDateTime.parse("2024-01-01T08:00:00-08:00"), back.cachedDate)
        // The previews go in at positions 3 and then 1, and allPreviews gives them back as 1, 3,
        // with dairy first.
        assertEquals(listOf(1, 3), back.allPreviews.map { it.position })
        assertEquals("dairy", (back.allPreviews.first().content as KxsOffersTaxonomyNodePreview).taxonomyNodeId)
        assertEquals("top", back.heroTopAdRef)
        // adPlacements yields the wrapped ads, which are read here by aid.
        assertEquals(listOf("a1"), back.adPlacements.map { it.aid })
    }
}
