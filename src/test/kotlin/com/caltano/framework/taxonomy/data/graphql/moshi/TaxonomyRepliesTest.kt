/*
 * Checks how the Moshi adapters map GraphQL taxonomy replies onto the app's models. A node's image
 * entries become imageFiles with a device class and a named type. A menu reply carries a nullable
 * taxonomy plus two hero ad slots, whose ads are chosen by __typename. The shared taxonomy string
 * feeds the first test, wrapped in data.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.caltano.framework.ads.data.graphql.GraphqlOfferAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import serialization.MoshiProvider

class TaxonomyRepliesTest {

    private val moshi = MoshiProvider.moshi()

    /**
     * Two images on one node. The first has no images list, isDefault or use. The second has an
     * empty images list and sets isDefault and use.
     */
    private val taxonomy = """{"allowedTypes":["CATEGORY"],"displayName":"Aisles","id":"t-1","graph":[
        {"children":["n-2"],"parents":[],"displayName":"Snacks","id":"n-1","renderingTemplate":"GRID","type":"CATEGORY","images":[
          {"altText":"chips","caption":"","image":{"density":"2x","device":"phone","uri":"https://img/1.png"},"type":{"description":"icon","height":64,"type":"ICON","width":64}},
          {"altText":"","caption":"","images":[],"image":{"density":"1x","device":"phone","uri":"https://img/2.png"},"type":{"description":"","height":1,"type":"HERO","width":1},"isDefault":true,"use":"HERO"}]}]}"""

    @Test
    fun taxonomyReplyParses() {
        val reply = moshi.adapter(GraphqlTaxonomyQueryResponse::class.java).fromJson("""{"data":{"taxonomy":$taxonomy}}""")!!
        val node = reply.data!!.taxonomy.graph.single()
        val (icon, hero) = node.images
        // The icon has no images array, yet its single image still yields one imageFile with the
        // device class phone.
        assertEquals(listOf("https://img/1.png"), icon.imageFiles.map { it.url })
        assertEquals("phone", icon.imageFiles.single().deviceClass)
        assertEquals("ICON", icon.type.name)
        // The icon gave no use, and it reads back as UNKNOWN.
        assertEquals("UNKNOWN", icon.use)
        // The hero has an image but an empty images list, and it ends with no imageFiles, so an
        // images array, even an empty one, takes precedence over image.
        assertEquals(emptyList<Any>(), hero.imageFiles)
        // The reply has no errors key, so errors stays null.
        assertNull(reply.errors)
    }

    @Test
    fun taxonomyMenuReplyWithHeroAdsParses() {
        // The __typename OfferAd is what lets the cast to GraphqlOfferAd below succeed.
        val ad = """{"__typename":"OfferAd","offerId":"o-1","aid":"a1","aiid":"i-1","height":90,"width":320,"type":"offer","version":"1"}"""
        // The top-level key here is error and taxonomy is null; both must still parse.
        val reply = moshi.adapter(GraphqlTaxonomyMenuInfoQueryResponse::class.java).fromJson(
            """{"data":{"taxonomy":null,"heroTopAd":{"adRef":"top","adList":[{"placementId":"p1","ad":$ad}]},
                "heroBottomAd":{"adRef":"bottom","adList":[]}},"error":null}"""
        )!!
        val data = reply.data!!
        assertNull(data.taxonomy)
        assertEquals("o-1", (data.heroTopAd.adList.single().ad as GraphqlOfferAd).offerId)
        assertEquals("bottom", data.heroBottomAd.adRef)
    }
}
