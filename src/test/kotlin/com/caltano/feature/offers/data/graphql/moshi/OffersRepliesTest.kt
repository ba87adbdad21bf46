/*
 * Parses each offers GraphQL reply through the shared Moshi instance. The replies covered are
 * ranked offers, single and multiple claims, claimed and redeemed lists with shopper status,
 * category detail, merchandized category previews, search results and barcode matches. One builder
 * emits a full offer and lets a test append keys, so most tests vary only offerParameters,
 * decorators or shopperOffer. Parameters and decorators are chosen by __typename, and unknown
 * names fall back to the base types. A missing required key fails parsing, while unknown keys are
 * skipped.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import serialization.MoshiProvider

class OffersRepliesTest {

    private val moshi = MoshiProvider.moshi()

    /**
     * Reified, so a test names the reply type only once; the !! turns a null parse into a failure.
     */
    private inline fun <reified T> parse(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    /** An offer as the server sends it, with [extra] keys appended. */
    private fun offer(id: String, extra: String = "") = """{"id":"$id","temporalStatus":"ACTIVE",
        "retailerDisplayCategoryIds":["dairy"],"multipleUse":false,"offerDescription":"On any 2 yogurts",
        "shortDescription":"Yogurt","terms":"One per visit","activeDate":"2024-01-01T08:00:00Z",
        "valueText":"$1.00 off","expirationDate":"2024-02-01T07:59:59Z","clipStartDate":"2024-01-01T08:00:00Z",
        "clipEndDate":"2024-01-31T08:00:00Z","brand":"Acme","isExclusive":false,"featured":true,
        "offerType":"MANUFACTURER","offerValueType":"CENTS_OFF","fundingType":"CPG",
        "images":[{"altText":"Acme yogurt","default":true,"urls":[{"density":"2x","url":"https://img/2x.png"}]}],
        "sortGroups":[{"dimensions":[{"dimensionId":"popularity","rank":3}],"groupId":"all"}]$extra}"""

    /**
     * Both hero slots with empty ad lists, spliced into replies whose data carries them.
     */
    private val heroAds = """"heroTopAd":{"adRef":"top","adList":[]},"heroBottomAd":{"adRef":"bottom","adList":[]}"""

    @Test
    fun rankedOffersPickTheirParametersAndDecoratorsByTypename() {
        // o1 gets BoGo parameters and two decorators, and o2 gets order-total parameters, so one
        // reply exercises three typename cases.
        val reply = parse<GraphqlRankedOffersQueryResponse>("""{"data":{"rankedOffers":[${offer("o1", """,
            "offerParameters":{"__typename":"BoGoParameters","buyQuantity":2,"getQuantity":1,"availableDays":["MONDAY"],"offerValue":0},
            "decorators":[{"__typename":"ExpiringOfferDecorator","expireDate":"2024-02-01T07:59:59Z","priority":1,"type":"Expiring"},
                          {"__typename":"BasicOfferDecorator","priority":2,"type":"Featured"}]""")},
            ${offer("o2", ""","offerParameters":{"__typename":"OrderTotalParameters","maxPurchase":null,
            "maxRewardQuantity":1,"minPurchase":1000,"availableDays":[],"offerValue":500}""")}]}}""")

        val (o1, o2) = reply.data!!.rankedOffers
        // The constructor arguments follow the JSON: the typename, buyQuantity 2, getQuantity 1,
        // the days and an offer value of 0.
        assertEquals(GraphqlBoGoParameters("BoGoParameters", 2, 1, listOf("MONDAY"), 0), o1.offerParameters)
        assertEquals(
            listOf(
                GraphqlExpiringOfferDecorator("ExpiringOfferDecorator", "2024-02-01T07:59:59Z", 1, "Expiring"),
                GraphqlBasicOfferDecorator("BasicOfferDecorator", 2, "Featured"),
            ),
            o1.decorators
        )
        // maxRewardQuantity is given as a Long, while minPurchase 1000 and offerValue 500 are
        // Ints; the null maxPurchase is kept as null.
        assertEquals(GraphqlOrderTotalParameters("OrderTotalParameters", null, 1L, 1000, emptyList(), 500), o2.offerParameters)
        // The JSON key expirationDate is exposed as expirationDateStr, and featured is exposed as
        // isFeatured.
        assertEquals("2024-02-01T07:59:59Z", o1.expirationDateStr)
        assertTrue(o1.isFeatured)
        assertEquals("https://img/2x.png", o1._images.single().urls.single().url)
        // The dimension rank of 3 is read as a Long.
        assertEquals(3L, o1.sortGroups.single().dimensions.single().rank)
        assertNull(reply.errors)
    }

    @Test
    fun claimOneOffer() {
        val reply = parse<GraphqlClaimOfferQueryResponse>("""{"data":{"claimOffer":"o1"}}""")
        assertEquals("o1", reply.data!!.claimOffer)
    }

    @Test
    fun claimSeveralOffersReadsEachAliasAndTheErrors() {
        // getDataAt(n) returns the value under alias cn: 0 gives o1 and 1 gives o2, while 2 gives
        // null because c2 appears only in the error path.
        val reply = parse<GraphqlClaimMultipleOffersQueryResponse>("""{"data":{"c0":"o1","c1":"o2"},
            "errors":[{"message":"Offer o3 has expired","locations":[{"line":4,"column":3}],"path":["c2"]}]}""")
        assertEquals("o1", reply.getDataAt(0))
        assertEquals("o2", reply.getDataAt(1))
        assertNull(reply.getDataAt(2))
        // The errors array parses alongside data, including its path and locations.
        val error = reply.errors!!.single()
        assertEquals("Offer o3 has expired", error.message)
        assertEquals(listOf("c2"), error.path)
        assertEquals(4, error.locations.single().line)
    }

    @Test
    fun claimedAndRedeemedOffersCarryTheShopperStatus() {
        val reply = parse<GraphqlClaimedAndRedeemedQueryResponse>("""{"data":{
            "claimedOffers":[${offer("o1", ""","shopperOffer":{"actions":[{"action":"CLAIMED","date":"2024-01-02T10:00:00Z","source":"app"}],
                "claimed":true,"loyaltyReward":false,"source":"app","redeemed":false}""")}],
            "redeemedOffers":[${offer("o2", ""","shopperOffer":{"actions":[{"action":"REDEEMED","date":"2024-01-05T18:30:00Z","source":"store","sourceId":"s42"}],
                "claimed":true,"loyaltyReward":true,"source":"store","sourceId":"s42","redeemed":true}""")}]}}""")

        // shopperOffer exists only because the builder appended it; for o1, claimed is true and
        // redeemed is false.
        val claimed = reply.data!!.claimedOffers.single().shopperOffer!!
        assertTrue(claimed.isClaimed && !claimed.isRedeemed)
        val redeemed = reply.data!!.redeemedOffers.single().shopperOffer!!
        assertTrue(redeemed.isRedeemed && redeemed.isLoyaltyReward)
        // The action's sourceId s42 becomes the fourth constructor argument.
        assertEquals(GraphqlShopperOfferAction("REDEEMED", "2024-01-05T18:30:00Z", "store", "s42"), redeemed.actions.single())
    }

    @Test
    fun categoryDetailHasHeroAdsAndRankedOffers() {
        val reply = parse<GraphqlCategoryDetailQueryResponse>("""{"data":{$heroAds,"rankedOffers":[${offer("o1")},${offer("o2")}]}}""")
        val data = reply.data!!
        assertEquals("top", data.heroTopAd.adRef)
        assertEquals("bottom", data.heroBottomAd.adRef)
        // rankedOffers is nullable on this data type, which is why the !! is needed.
        assertEquals(listOf("o1", "o2"), data.rankedOffers!!.map { it.id })
    }

    @Test
    fun merchandizedOfferCategoryHasItsPreviews() {
        val reply = parse<GraphqlMerchandizedOfferCategoryQueryResponse>("""{"data":{$heroAds,
            "previewCategories":[{"__typename":"OffersTaxonomyNodePreview","deals":[${offer("o1")}],"ads":[],"categoryId":"dairy"}],
            "browseSubcategories":["dairy","snacks"],"navOptionsCategories":["all"]}}""")
        val data = reply.data!!
        // The JSON key categoryId is exposed as taxonomyNodeId, and deals is exposed as offers.
        val preview = data.previewCategories!!.single()
        assertEquals("dairy", preview.taxonomyNodeId)
        assertEquals("OffersTaxonomyNodePreview", preview.typename)
        assertEquals("o1", preview.offers.single().id)
        // browseSubcategories and navOptionsCategories arrive as plain id lists under the
        // Ids-suffixed names.
        assertEquals(listOf("dairy", "snacks"), data.browseSubcategoryIds)
        assertEquals(listOf("all"), data.navOptionsCategoryIds)
    }

    @Test
    fun searchOffersHasHeroAdsAndOffers() {
        // This reply has no data wrapper; the hero slots and searchOffers sit at the top level.
        val reply = parse<GraphqlSearchOffersResponse>("""{$heroAds,"searchOffers":[${offer("o1")}]}""")
        assertEquals("top", reply.heroTopAd.adRef)
        assertEquals("o1", reply.searchOffers.single().id)
    }

    @Test
    fun offersMatchingABarcode() {
        val reply = parse<GraphqlOffersMatchingBarcodeResponse>("""{"productOffers":[${offer("o1")},${offer("o2")}]}""")
        // The JSON key productOffers is read as matchingOffers.
        assertEquals(listOf("o1", "o2"), reply.matchingOffers.map { it.id })
    }

    @Test
    fun aMissingRequiredFieldFails() {
        // Dropping brand from an otherwise complete offer must make parsing fail, with the field
        // named in the message.
        val noBrand = offer("o1").replace(""""brand":"Acme",""", "")
        try {
            parse<GraphqlRankedOffersResponse>("""{"rankedOffers":[$noBrand]}""")
            // Reached only if parsing succeeded, which turns a missing failure into a test
            // failure.
            throw AssertionError("parsed an offer without brand")
        } catch (e: JsonDataException) {
            assertTrue(e.message!!, e.message!!.contains("brand"))
        }
    }

    @Test
    fun unknownFieldsAreSkipped() {
        // Both a nested unknown object inside the offer and an unknown top-level key are ignored.
        val reply = parse<GraphqlRankedOffersResponse>("""{"rankedOffers":[${offer("o1", ""","newField":{"a":[1,2]}""")}],"more":true}""")
        assertEquals("o1", reply.rankedOffers.single().id)
    }

    @Test
    fun unknownTypenamesReadAsTheBaseParametersAndBasicDecorator() {
        val reply = parse<GraphqlRankedOffersResponse>("""{"rankedOffers":[${offer("o1", """,
            "offerParameters":{"__typename":"MysteryParameters","availableDays":["FRIDAY"],"offerValue":3},
            "decorators":[{"__typename":"SparklyDecorator","priority":5,"type":"New"}]""")}]}""")
        val offer = reply.rankedOffers.single()
        // An unknown parameters typename keeps its name, days and value in the base parameters
        // type.
        assertEquals(GraphqlBaseOfferParameters("MysteryParameters", listOf("FRIDAY"), 3), offer.offerParameters)
        // An unknown decorator typename reads as a basic decorator that keeps its priority and
        // type.
        assertEquals(listOf(GraphqlBasicOfferDecorator("SparklyDecorator", 5, "New")), offer.decorators)
    }
}
