/*
 * Parses the products GraphQL replies through the shared Moshi instance. It covers a single
 * product by id or by barcode, filtered product lists with price tags, search results with facets,
 * merchandized category previews, and price results. Three builders supply a full product, a list
 * summary and a money value, and a test appends keys when it needs more. Several fields are
 * exposed as byte codes or under different names. The error test pins which mistakes make parsing
 * fail and which are skipped.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import serialization.MoshiProvider

class ProductsRepliesTest {

    private val moshi = MoshiProvider.moshi()

    private inline fun <reified T> parse(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    /**
     * Both hero slots with empty ad lists, for the replies whose data carries them.
     */
    private val heroAds = """"heroTopAd":{"adRef":"top","adList":[]},"heroBottomAd":{"adRef":"bottom","adList":[]}"""

    /**
     * One tag shared by every full product; its null image must parse.
     */
    private val tag = """{"code":"NEW","id":"t1","type":"BADGE","title":"New","image":null}"""

    /** A product as the product page asks for it, with [extra] keys appended. */
    private fun product(id: String, extra: String = "") = """{"brand":"Acme","categories":["snacks"],
        "description":"Crunchy","id":"$id","images":[],"inventoryQuantity":12,"name":"Acme Chips 10oz",
        "notices":[{"agency":"State","description":"Contains salt","detailsUri":"https://n/1","images":[],
            "title":"Warning","type":"WARNING"}],
        "shortDescription":"Chips","shortName":"Chips","soldBy":"EACH","tags":[$tag],"unitSize":"10 oz",
        "eligibilities":[{"eligibilityId":"snap"}]$extra}"""

    /** A product as lists show it. */
    private fun summary(id: String, title: String) = """{"brand":"Acme","title":"$title","images":[],"id":"$id",
        "tags":[],"eligibilities":[],"fdPriceTag":{"priceUri":"p/$id","scenario":"SALE","termsAndConditions":"",
            "tags":[],"regularPrice":{"model":"FIXED_PRICE","soldBy":"EACH","type":"REGULAR","displayPrice":"$2.00"},
            "finalSavings":{"mustBuyAtLeast":1,"savingsDisplayAmount":"$0.50","savingsDisplayPercent":"25%","savingsQuantity":1}}}"""

    /**
     * Money is an object whose value is a string, so an amount such as 299 stays text.
     */
    private fun money(value: String) = """{"currency":"USD","denomination":"cents","value":"$value"}"""

    @Test
    fun productByIdCarriesDetailsNoticesAndHeroAds() {
        val reply = parse<GraphqlProductQueryResponse>("""{"data":{$heroAds,"product":${product("p1")}}}""")

        // The product is reached through a method on the data wrapper rather than a field.
        val product = reply.data!!.product()
        assertEquals("Acme Chips 10oz", product.name)
        assertEquals(12, product.inventoryQuantity)
        // soldBy EACH reads as byte code 1, and the notice type WARNING also reads as 1.
        assertEquals(1.toByte(), product.soldByCode)
        assertEquals("State", product.notices.single().agencyName())
        assertEquals(1.toByte(), product.notices.single().typeCode())
        assertEquals("New", product.tags.single().title)
        assertEquals("snap", product.eligibilities.single().eligibilityId)
        // The product JSON has no price keys, so priceProperties is null.
        assertNull(product.priceProperties)
        // The search id is the adRef of the top hero slot.
        assertEquals("top", reply.data!!.getSearchId())
        assertNull(reply.errors)
    }

    @Test
    fun productByBarcode() {
        val reply = parse<GraphqlProductByBarcodeQueryResponse>("""{"data":{"productByBarcode":${product("p2")}}}""")
        assertEquals("p2", reply.data!!.product().id)
        // The barcode reply has no hero slots, so its search id is null.
        assertNull(reply.data!!.getSearchId())
    }

    @Test
    fun productsForAFilterWriteTheMatchInputAndReadTheLegacyPriceTags() {
        val input = GraphqlProductMatchInput(
            categories = listOf(ProductCategoryFilterInput("snacks")),
            mixAndMatch = null,
            search = KeywordSearchFilterInput("chips"),
        )
        // The null mixAndMatch is left out of the written JSON rather than written as null.
        assertEquals(
            """{"categories":[{"taxonomyId":"snacks"}],"search":{"keyword":"chips"}}""",
            moshi.adapter(GraphqlProductMatchInput::class.java).toJson(input)
        )

        val reply = parse<GraphqlProductsQueryResponse>(
            """{"data":{"products":{"cookie":"c1","count":2,"products":[${summary("p1", "Chips")},${summary("p2", "Dip")}]}}}"""
        )
        val result = reply.data!!.products
        assertEquals(2, result.count)
        // The summary's title key is read as name.
        assertEquals(listOf("Chips", "Dip"), result.products.map { it.name })
        // fdPriceTag is exposed as legacyPriceTag, and its scenario as scenarioId.
        val tag = result.products[0].legacyPriceTag!!
        assertEquals("SALE", tag.scenarioId)
        assertEquals("$2.00", tag.regularPrice.displayPrice)
        assertEquals("25%", tag.finalSavings!!.savingsDisplayPercent)
        assertEquals(1.toByte(), tag.priceTagType())
        // This reply has no fieldFacets key, so the facets are null.
        assertNull(result.fieldFacets)
    }

    @Test
    fun productSearchWithFacets() {
        val reply = parse<GraphqlProductSearchQueryResponse>("""{"data":{$heroAds,"products":{"cookie":"c2","count":1,
            "products":[${summary("p3", "Salsa")}],
            "fieldFacets":[{"displayName":"Brand","field":"brand","entries":[{"count":7,"entry":"Acme"}]}]}}}""")

        val search = reply.data!!
        assertEquals(listOf("p3"), search.products.map { it.id })
        // For a search reply, products and productSummaries list the same items.
        assertEquals(listOf("p3"), search.productSummaries.map { it.id })
        val facet = search.productResultWrapper!!.fieldFacets!!.single()
        assertEquals(7, facet.entries.single().count)
        // The facet's field kind is exposed as a byte code, which is 1 for the brand field here.
        assertEquals(1.toByte(), facet.getFieldKind())
    }

    @Test
    fun merchandizedCategoryListsPrefixProductsFirst() {
        val reply = parse<GraphqlMerchandizedProductCategoryQueryResponse>("""{"data":{$heroAds,
            "previewCategories":[{"__typename":"ProductsTaxonomyNodePreview","categoryId":"snacks","ads":[],
                "items":[${summary("p1", "Chips")}],"prefixItems":[{"product":${summary("p0", "Featured")}}]}],
            "browseSubcategories":["chips","dips"],"navOptionsCategories":null}}""")

        val data = reply.data!!
        val preview = data.previewCategories!!.single()
        assertEquals("snacks", preview.taxonomyNodeId)
        // allProducts puts prefixItems before items, so the featured p0 comes before p1.
        assertEquals(listOf("p0", "p1"), preview.allProducts.map { it.id })
        assertEquals(listOf("chips", "dips"), data.browseSubcategoryIds)
        assertEquals("top", data.heroTopAd.adRef)
        // A merchandized category reply has no product list, so products is null.
        assertNull(data.products)
    }

    @Test
    fun priceResultsReadSuccessWithItsRulesByTypenameAndFailure() {
        // success carries PriceProperties, whose base and promotion are each chosen by __typename.
        val success = parse<GraphqlPriceResult>("""{"success":{"__typename":"PriceProperties","scenario":"PROMO",
            "soldBy":"EACH","unit":"EA","info":[{"code":"LIMIT","id":"i1","type":"NOTE"}],
            "base":{"__typename":"FixedPricePrice","model":"FIXED_PRICE","type":"BASE","price":${money("299")}},
            "promotion":{"__typename":"BuyGetFixedDiscount","model":"BUY_GET_FIXED_DISCOUNT","type":"PROMO",
                "amountOff":${money("100")},"buyQuantity":2,"getQuantity":1,
                "activeThrough":{"start":{"date":"2024-03-01"},"end":{"date":"2024-03-31","time":"23:59"}}},
            "savings":{"percentSaved":"33","savingsQuantity":"3","totalSavingsAmount":${money("100")}}}}""")

        val price = success.price!!
        assertEquals("299", (price.base as GraphqlFixedPricePrice).priceValue.value)
        val promotion = price.promotion as GraphqlBuyGetFixedDiscount
        // quantity reads getQuantity (1), not buyQuantity (2).
        assertEquals(1, promotion.quantity)
        // promotionStart and promotionEnd come from activeThrough, and the end keeps its time.
        assertEquals("2024-03-01", price.promotionStart!!.date)
        assertEquals("23:59", price.promotionEnd!!.time)
        // savingsAmount is the money value under totalSavingsAmount.
        assertEquals("100", price.savingsAmount!!.value)
        assertEquals("LIMIT", price.infoList.single().code)
        assertNull(success.error)

        // A failure reply parses into error, and price is null.
        val failure = parse<GraphqlPriceResult>("""{"failure":{"message":"No price","type":"NOT_FOUND"}}""")
        assertEquals(GraphqlPriceError("No price", "NOT_FOUND"), failure.error)
        assertNull(failure.price)
    }

    @Test
    fun errorPaths() {
        // a required field missing
        val missing = assertThrows(JsonDataException::class.java) {
            parse<GraphqlProductByBarcodeQueryResponse>(
                """{"data":{"productByBarcode":${product("p1").replace("\"brand\":\"Acme\",", "")}}}"""
            )
        }
        // The message names the missing field.
        assertTrue(missing.message!!.contains("brand"))

        // an unknown field is skipped
        val reply = parse<GraphqlProductByBarcodeQueryResponse>(
            """{"data":{"productByBarcode":${product("p1", ""","badge":{"color":"red","sizes":[1,2]}""")},"extra":1}}"""
        )
        // The unknown badge object on the product and the extra key on data are both ignored.
        assertEquals("p1", reply.data!!.product().id)

        // an unknown __typename of a price rule
        val unknown = assertThrows(JsonDataException::class.java) {
            parse<GraphqlPriceResult>("""{"success":{"__typename":"PriceProperties","scenario":"S","soldBy":"EACH",
                "unit":"EA","info":[],"base":{"__typename":"MysteryPrice","model":"X","type":"BASE"}}}""")
        }
        // An unknown price-rule typename does not fall back to a base type; parsing fails, and the
        // message names the typename.
        assertTrue(unknown.message!!.contains("MysteryPrice"))
    }
}
