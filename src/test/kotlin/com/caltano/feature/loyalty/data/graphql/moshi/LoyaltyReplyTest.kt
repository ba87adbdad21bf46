/*
 * Parses the loyalty GraphQL data through the shared Moshi adapter and checks what the parsed
 * object exposes. That covers ads gathered from both hero slots, ad lookup by aid, the search id,
 * available and issued rewards, the card's barcode and the summary. Two builders supply one reward
 * body and one offer ad per aid, and both are spliced into several fields. Further tests cover an
 * almost empty reply and a reward that lacks a required key.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.caltano.framework.ads.data.graphql.GraphqlOfferAd
import com.squareup.moshi.JsonDataException
import loyalty.BarcodeSymbology
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import serialization.MoshiProvider

class LoyaltyReplyTest {

    private val adapter = MoshiProvider.moshi().adapter(GraphqlLoyaltyDataQueryResponseData::class.java)

    /**
     * Spliced into three places below, so every parsed reward carries the same point cost and
     * image.
     */
    private val reward = """{"brand":"Acme","description":"A free coffee","displayName":"Coffee",
        "images":[{"backgroundColor":"#fff","imageDensity":"2x","purpose":"DETAIL","url":"https://img/coffee.png"}],
        "pluPrices":[{"CatalogVersion":"7","FulfillmentType":1,"OverrideAllOtherPricesForThisPlu":false,"PLUString":"4011",
          "PriceLevel":0,"PriceVersion":3,"QuantityLimit":1,"ShopperPriceType":2,"SplitPriceQuantityLimitIncludesAllItemsInCalculations":false,
          "SplitPriceSinglesAtRegularPrice":false,"SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice":false}],
        "pointCost":500,"rewardId":"r1","termsAndConditions":"One per visit"}"""

    /**
     * Derives offerId and aiid from aid, so aid a2 yields offer o-a2.
     */
    private fun offerAd(aid: String) =
        """{"__typename":"OfferAd","offerId":"o-$aid","aid":"$aid","aiid":"i-$aid","height":90,"width":320,"type":"offer","version":"1"}"""

    @Test
    fun loyaltyReplyParses() {
        val data = adapter.fromJson(
            """{"heroTopAd":{"adRef":"ref-top","adList":[{"placementId":"top","ad":${offerAd("a1")}}]},
                "heroBottomAd":{"adRef":"ref-bottom","adList":[{"placementId":"bottom","ad":${offerAd("a2")}}]},
                "loyaltySummary":{"availablePoints":1200,"ledgerVersion":42,"lifetimeSavingsCents":null,"summaryPoints":[{"points":1200}],
                  "issuedRewards":[{"reward":$reward,"rewardInstanceId":"ri-2","scannablePayload":"222","expiryDateTime":null,
                    "chainProvisioningStatus":null,"requestedStoreId":null,"storeProvisioningStatus":null}]},
                "loyaltyCard":{"barcodeType":"UPC_A","loyaltyId":"L1","payload":"0123","name":"Card"},
                "availableLoyaltyRewards":[$reward],
                "issuedLoyaltyRewards":[{"reward":$reward,"rewardInstanceId":"ri-1","scannablePayload":"111","chainProvisioningStatus":null,
                  "expiryDateTime":"2024-02-01","requestedStoreId":"s9","storeProvisioningStatus":null,"unknown":{"a":1}}]}"""
        )!!
        // Ads are collected from heroTopAd and then heroBottomAd, which puts a1 before a2.
        assertEquals(listOf("a1", "a2"), data.ads.map { it.aid })
        assertEquals("o-a2", (data.getAd("a2") as GraphqlOfferAd).offerId)
        // An aid found in neither hero slot gives null rather than throwing.
        assertNull(data.getAd("a3"))
        // The search id is the adRef of the top slot.
        assertEquals("ref-top", data.getSearchId())
        assertEquals(500, data.availableRewards.single().pointCost)
        assertEquals("https://img/coffee.png", data.availableRewards.single().rewardImages.single().url)
        assertEquals(BarcodeSymbology.UPC_A, data.gqlLoyaltyCard!!.barcodeSymbology)
        // The issued reward's JSON has no barcode type key, yet its symbology reads as CODE_128 by
        // name.
        assertEquals(BarcodeSymbology.CODE_128.name, data.gqlIssuedRewards.single().barcodeSymbologyStr)
        // summary.items holds the reward issued inside loyaltySummary (ri-2), not the top-level
        // issuedLoyaltyRewards entry (ri-1); the unknown key on ri-1 is skipped without failing.
        assertEquals(listOf("ri-2"), data.summary.items.map { (it as GraphqlIssuedReward).rewardInstanceId })
        // A null lifetimeSavingsCents reads as savings of 0.
        assertEquals(0, data.gqlLoyaltySummary!!.lifetimeSavings)
    }

    @Test
    fun emptyLoyaltyReplyHasNoAds() {
        // Only availableLoyaltyRewards is given; the missing hero slots, card and summary must
        // still parse.
        val data = adapter.fromJson("""{"availableLoyaltyRewards":[]}""")!!
        assertEquals(emptyList<Any>(), data.ads)
        assertNull(data.getSearchId())
        assertEquals(emptyList<Any>(), data.summary.items)
    }

    @Test
    fun rewardWithoutPointCostFails() {
        assertThrows(JsonDataException::class.java) {
            // Removes pointCost from the shared reward, and parsing must then throw
            // JsonDataException instead of filling in a default.
            adapter.fromJson("""{"availableLoyaltyRewards":[${reward.replace("\"pointCost\":500,", "")}]}""")
        }
    }
}
