/*
 * Checks that the Moshi adapters read GraphQL replies for category, product, search and sponsored
 * landing queries into their response types. Small builders produce the JSON. offer and summary
 * each give one record by id, products and details nest those records with matching counts, and
 * heroAds and emptyAd add the ad slots. The tests assert which field each part of a reply lands in
 * and that unknown keys are skipped. They also check that a missing required field or an unknown
 * __typename fails with a JsonDataException naming it.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import ce.ProductDetails
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffersTaxonomyNodePreview
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsTaxonomyNodePreview
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import serialization.MoshiProvider

class BridgeRepliesTest {

    private val moshi = MoshiProvider.moshi()

    /**
     * The !! turns a reply of JSON null into a NullPointerException, so every parse here yields a
     * value.
     */
    private inline fun <reified T> parse(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    /**
     * Every field except id is fixed, so two offers differ only by id; for example, offer("o1")
     * has id "o1".
     */
    private fun offer(id: String) = """{"id":"$id","temporalStatus":"ACTIVE","retailerDisplayCategoryIds":["dairy"],
        "multipleUse":false,"offerDescription":"On any 2 yogurts","shortDescription":"Yogurt","terms":"One per visit",
        "activeDate":"2024-01-01T08:00:00Z","valueText":"$1.00 off","expirationDate":"2024-02-01T07:59:59Z",
        "clipStartDate":"2024-01-01T08:00:00Z","clipEndDate":"2024-01-31T08:00:00Z","brand":"Acme","isExclusive":false,
        "featured":false,"offerType":"MANUFACTURER","offerValueType":"CENTS_OFF","fundingType":"CPG","images":[],"sortGroups":[]}"""

    private fun summary(id: String) = """{"brand":"Acme","title":"Yogurt $id","images":[],"id":"$id","tags":[],"eligibilities":[]}"""

    /**
     * The count follows the ids given: products("p4", "p5") has count 2 and two summaries, and
     * products() has count 0 and an empty list.
     */
    private fun products(vararg ids: String) =
        """{"cookie":"c1","count":${ids.size},"products":[${ids.joinToString(",") { summary(it) }}]}"""

    /** Product details with [offerIds] in its offers container, and [extra] keys appended. */
    private fun details(id: String, vararg offerIds: String, extra: String = "") = """{"brand":"Acme","categories":["dairy"],
        "description":"Plain yogurt","id":"$id","images":[],"name":"Yogurt","notices":[],
        "offers":{"count":${offerIds.size},"offers":[${offerIds.joinToString(",") { offer(it) }}]},"price":{},
        "shortDescription":"Yogurt","shortName":"Yogurt","soldBy":"EACH","tags":[],"unitSize":"32 oz","eligibilities":[]$extra}"""

    /**
     * Returns two keys without braces, for splicing into a data object. topAds fills only the top
     * slot's adList, and the bottom one stays empty.
     */
    private fun heroAds(topAds: String = "") =
        """"heroTopAd":{"adRef":"top","adList":[$topAds]},"heroBottomAd":{"adRef":"bottom","adList":[]}"""

    /**
     * An ad placement whose ad is typed EmptyAd by __typename, with aid "a1", which the search and
     * barcode tests look up.
     */
    private val emptyAd = """{"placementId":"hero-1","position":"1",
        "ad":{"__typename":"EmptyAd","aid":"a1","aiid":"i1","height":1,"width":1,"type":"EMPTY","version":"1"}}"""

    @Test
    fun merchandizedCategoryHasOfferAndProductPreviews() {
        val reply = parse<GraphqlMerchandizedCategoryQueryResponse>("""{"data":{${heroAds()},
            "browseSubcategories":["yogurt"],"navOptionsCategories":["all"],
            "previewCategories":[
              {"__typename":"OffersTaxonomyNodePreview","deals":[${offer("o1")}],"ads":[],"categoryId":"dairy"},
              {"__typename":"ProductsTaxonomyNodePreview","items":[${summary("p1")}],"prefixItems":null,"ads":[],"categoryId":"snacks"}],
            "products":${products("p1", "p2")},"claimedOffers":[${offer("o2")}],"redeemedOffers":[]}}""")

        val data = reply.data!!
        // Destructuring takes the previews in reply order: the offers preview first, then the
        // products preview, whose categoryId reads as taxonomyNodeId.
        val (offers, products) = data.previewCategories!!
        assertEquals("o1", (offers as GraphqlOffersTaxonomyNodePreview).offers.single().id)
        assertEquals("p1", (products as GraphqlProductsTaxonomyNodePreview).allProducts.single().id)
        assertEquals("snacks", products.taxonomyNodeId)
        assertEquals(listOf("p1", "p2"), data.products!!.products.map { it.id })
        assertEquals("o2", data.claimedOffers!!.single().id)
        // browseSubcategories is read as browseSubcategoryIds, and taxonomy is null because the
        // reply has no such key.
        assertEquals(listOf("yogurt"), data.browseSubcategoryIds)
        assertNull(data.taxonomy)
    }

    @Test
    fun productWithOffersByIdByBarcodeAndWithMixAndMatch() {
        val byId = parse<GraphqlProductWithOffersQueryResponse>("""{"data":{"product":${details("p1", "o1", "o2",
            extra = ""","inventoryQuantity":7,"linkedProducts":["p9"]""")}}}""").data!!.product
        assertEquals(listOf("o1", "o2"), byId.offers.map { it.id })
        assertEquals(7, byId.inventoryQuantity)
        assertEquals(listOf("p9"), byId.linkedProducts)
        // The reply's price is an empty object, and the test expects that to read as no
        // productPrice.
        assertNull(byId.productPrice)

        val byBarcode = parse<GraphqlProductWithOffersByBarcodeQueryResponse>("""{"data":{${heroAds(emptyAd)},
            "productOffers":[${offer("o3")}],"productByBarcode":${details("p2", "o1")}}}""").data!!
        val product = byBarcode.productWithOffers as ProductDetails
        assertEquals("p2", product.id)
        // The barcode product takes its offers from productOffers ("o3") rather than from its own
        // offers container ("o1"). An absent linkedProducts becomes an empty list.
        assertEquals(listOf("o3"), product.offers.map { it.id })
        assertEquals(emptyList<String>(), product.linkedProducts)
        // The ads come from heroTopAd's adList, which heroAds(emptyAd) filled.
        assertEquals("a1", byBarcode.ads.single().aid)

        val mixAndMatch = parse<GraphqlProductWithOffersWithMixAndMatchQueryResponse>("""{"data":{
            "product":${details("p3", "o4")},"products":${products("p4", "p5")}}}""").data!!
        // In the mix-and-match reply, offers are the product's own offers, and products is the
        // separate products list.
        assertEquals(listOf("o4"), mixAndMatch.offers.map { it.id })
        assertEquals(listOf("p4", "p5"), mixAndMatch.products.map { it.id })
    }

    @Test
    fun searchHasProductsOffersAndHeroAdSlots() {
        val data = parse<GraphqlSearchQueryResponse>("""{"data":{${heroAds(emptyAd)},
            "products":${products("p1")},"searchOffers":[${offer("o1")}]}}""").data!!
        // productItems come from the products container, and offerItems come from searchOffers.
        assertEquals(listOf("p1"), data.productItems.map { it.id })
        assertEquals(listOf("o1"), data.offerItems.map { it.id })
        val ads = data.adSlots!!
        // getSearchId gives the top hero slot's adRef, and getAd finds a placement by its ad's
        // aid.
        assertEquals("top", ads.getSearchId())
        assertEquals("a1", ads.getAd("a1")!!.aid)
        assertNull(data.errorMessage)
    }

    @Test
    fun multipleProductsAreReadByTheirAlias() {
        // Each product sits under a query alias ("p1", "p2"), but getProductDetails looks products
        // up by their own id ("1", "2"). An id that matches no product gives null.
        val reply = parse<GraphqlMultipleProductsWithOffersQueryResponse>(
            """{"data":{"p1":${details("1", "o1")},"p2":${details("2")}}}""")
        assertEquals(listOf("o1"), reply.getProductDetails("1")!!.offers.map { it.id })
        assertEquals("2", reply.getProductDetails("2")!!.id)
        assertNull(reply.getProductDetails("3"))
    }

    @Test
    fun sponsoredLandingPageItemsArePickedByTypename() {
        val page = parse<GraphqlSponsoredLandingQueryResponse>("""{"data":{"sponsoredLandingPage":{"items":[
            {"__typename":"SLPTitleItem","title":"Snack time"},
            {"__typename":"SLPAdItem","adRef":"hero-1","title":null},
            {"__typename":"SLPOfferGridItem","offers":["o1","o2"],"title":"Deals"},
            {"__typename":"SLPOfferListItem","offers":["o3"]},
            {"__typename":"SLPProductGridItem","products":["p1"],"title":"Chips"},
            {"__typename":"SLPProductListItem","products":["p2","p3"]}],
            "adList":[$emptyAd]}}}""").data!!.sponsoredLandingPage

        // Each __typename picks its item class, and a missing title, as on the list items, reads
        // as null.
        assertEquals(
            listOf(
                GraphqlSLPTitleItem("Snack time"),
                GraphqlSLPAdItem("hero-1", null),
                GraphqlSLPOfferGridItem(listOf("o1", "o2"), "Deals"),
                GraphqlSLPOfferListItem(listOf("o3"), null),
                GraphqlSLPProductGridItem(listOf("p1"), "Chips"),
                GraphqlSLPProductListItem(listOf("p2", "p3"), null),
            ),
            page.items
        )
        assertEquals("hero-1", page.ads.single().placementId)
    }

    @Test
    fun aMissingRequiredFieldFails() {
        try {
            // The replaced text includes the trailing comma, so the JSON stays valid and only the
            // required soldBy is missing.
            parse<GraphqlProductWithOffersQueryResponse>("""{"data":{"product":${details("p1").replace(""""soldBy":"EACH",""", "")}}}""")
            throw AssertionError("parsed a product without soldBy")
        } catch (e: JsonDataException) {
            assertTrue(e.message!!, e.message!!.contains("soldBy"))
        }
    }

    @Test
    fun unknownFieldsAreSkipped() {
        // Unknown keys are skipped at three levels: newField inside data, extensions beside data,
        // and size inside a typed item.
        val reply = parse<GraphqlProductWithOffersWithMixAndMatchQueryResponse>("""{"data":{"product":${details("p1")},
            "products":${products()},"newField":{"a":[1,2]}},"extensions":{"cost":3}}""")
        assertEquals("p1", reply.data!!.product.id)
        val item = parse<GraphqlSponsoredLandingData>("""{"items":[{"__typename":"SLPAdItem","adRef":"r","size":[3]}],"adList":[]}""")
        assertEquals(GraphqlSLPAdItem("r", null), item.items.single())
    }

    @Test
    fun anUnknownItemTypenameFails() {
        try {
            // An item whose __typename matches no known class fails the whole parse rather than
            // being dropped.
            parse<GraphqlSponsoredLandingData>("""{"items":[{"__typename":"SLPVideoItem","title":"Watch"}],"adList":[]}""")
            throw AssertionError("parsed an unknown landing item")
        } catch (e: JsonDataException) {
            assertTrue(e.message!!, e.message!!.contains("SLPVideoItem"))
        }
    }
}
