/*
 * Encodes a list of cached ad placements, one of each ad kind, with the shared
 * kotlinx.serialization Json. It then decodes the text back and expects a list equal to the
 * original. Equality relies on the Kt data classes comparing by value. Getting each ad back as the
 * right subclass relies on the KtAdPlacementWrapperData serializer keeping each ad's concrete
 * type.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.builtins.ListSerializer
import org.junit.Assert.assertEquals
import org.junit.Test
import serialization.JsonSupport

class AdsCacheTest {

    @Test
    fun cachedAdsRoundTrip() {
        // This one image asset is shared by the image ad and the carousel page, so both nested
        // paths carry the same values.
        val image = KtImageAssetMetaData(KtAdActionData("OPEN_URL", "https://shop/milk"), "Milk", "img1", listOf(KtImageMetaData("1x", "phone", "https://img/1x.png")), 2)
        val ads = listOf(
            KtAdPlacementWrapperData(KtImageAdData("a1", "i1", "ImageAd", "1", image, true, 90, 320), "p1", "1"),
            KtAdPlacementWrapperData(KtImageCarouselAdData("a2", "i2", "ImageCarouselAd", "1", listOf(KtCarouselPageData(3000, image)), false, 90, 320), "p2", null),
            KtAdPlacementWrapperData(KtCarouselCollectionAdData(listOf(KtCarouselCollectionAdItemData(3000, "p1", "c1", 90, 320)), "S", "T", "a3", "i3", "CarouselCollectionAd", "1", 90, 320), "p3", null),
            KtAdPlacementWrapperData(KtLayoutAdData("a4", "i4", "LayoutAd", "1", listOf(KtLayoutAdRowData(listOf(KtLayoutAdColumnData("p1", 160)), 90)), 90, 320), "p4", null),
            KtAdPlacementWrapperData(KtListCollectionAdData("a5", "i5", "ListCollectionAd", "1", listOf(KtListCollectionAdItemData("p2", "l1", 90, 320), KtCollectionAdItemData(null, "l2", 90, 320)), "S", "T", 90, 320), "p5", null),
            KtAdPlacementWrapperData(KtNamedControlAdData("a6", "i6", "NamedControlAd", "1", "ViewAllCoupons", null, 90, 320), "p6", null),
            KtAdPlacementWrapperData(KtOfferAdData("a7", "i7", "OfferAd", "1", "o1", 90, 320), "p7", null),
            KtAdPlacementWrapperData(KtEmptyAdData("a8", "i8", "EmptyAd", "1", 90, 320), "p8", null),
            KtAdPlacementWrapperData(KtSuppressedAdData("a9", "i9", "SuppressedAd", "1", 90, 320), "p9", null),
        )
        val serializer = ListSerializer(KtAdPlacementWrapperData.serializer())
        val text = JsonSupport.json.encodeToString(serializer, ads)
        // The whole list is compared, so any field that is lost, defaulted or changed in the JSON
        // fails the test.
        assertEquals(ads, JsonSupport.json.decodeFromString(serializer, text))
    }
}
