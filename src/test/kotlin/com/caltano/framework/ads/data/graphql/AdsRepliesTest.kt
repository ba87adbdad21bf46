/*
 * Parses GraphQL ad replies with the shared Moshi instance and checks that each ad object becomes
 * the Kotlin class its __typename names. The ad helper builds one ad's JSON from its typename and
 * its kind-specific fields, so the cases differ only in those fields. The tests cover a single-ad
 * reply with an image ad and an errors array, and a list holding five kinds of ad. They also cover
 * two ads that Moshi must reject.
 */
package com.caltano.framework.ads.data.graphql

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import serialization.MoshiProvider

class AdsRepliesTest {

    private val moshi = MoshiProvider.moshi()

    /**
     * fields is spliced in before aid, so it must end with a comma or be empty. The typename also
     * fills type and the default aid. For example, ImageAd gives the aid a-ImageAd and the aiid
     * i-a-ImageAd.
     */
    private fun ad(typename: String, fields: String, aid: String = "a-$typename") =
        """{"__typename":"$typename",$fields"aid":"$aid","aiid":"i-$aid","height":90,"width":320,"type":"$typename","version":"1"}"""

    /**
     * This image, with one density and an OPEN_URL action, is nested in the image ad below.
     */
    private val image = """{"id":"img1","densities":[{"url":"https://img/1x.png","density":"1x"}],"altText":"Milk","revision":2,
        "action":{"action":"OPEN_URL","target":"https://shop/milk"}}"""

    @Test
    fun singleAdReplyParses() {
        val reply = moshi.adapter(GraphqlSingleAdQueryResponse::class.java).fromJson(
            """{"data":{"singleAd":{"adRef":"ref-1","adList":[{"position":"1","placementId":"hero","extra":[1,{"x":2}],
                 "ad":${ad("ImageAd", """"image":$image,""")}}]}},
                "errors":[{"message":"partial","locations":[{"line":1,"column":3}]}]}"""
        )!!
        val placement = reply.data!!.singleAd.adList.single()
        assertEquals("ref-1", reply.data!!.singleAd.adRef)
        assertEquals("hero", placement.placementId)
        // This cast works only because the typename ImageAd picked GraphqlImageAd.
        val imageAd = placement.ad as GraphqlImageAd
        assertEquals("a-ImageAd", imageAd.aid)
        assertEquals("https://shop/milk", imageAd.image.action.target)
        assertEquals("https://img/1x.png", imageAd.image.densities.single().url)
        // errors sits beside data and is parsed even though data is present.
        assertEquals("partial", reply.errors!!.single().message)
        assertEquals(3, reply.errors!!.single().locations.single().column)
    }

    @Test
    fun adKindsArePickedByTypename() {
        val list = moshi.adapter(GraphqlAdRefList::class.java).fromJson(
            """{"adRef":"top","adList":[
                {"placementId":"p1","ad":${ad("NamedControlAd", """"control":"ViewAllCoupons",""")}},
                {"placementId":"p2","ad":${ad("OfferAd", """"offerId":"o1",""")}},
                {"placementId":"p3","ad":${ad("CarouselCollectionAd", """"title":"T","subtitle":"S",
                    "placements":[{"displayDurationMs":3000,"adRef":"p2","height":90,"id":"c1","width":320}],""")}},
                {"placementId":"p4","ad":${ad("LayoutAd", """"rows":[{"columns":[{"adRef":"p1","width":160}],"height":90}],""")}},
                {"placementId":"p5","ad":${ad("EmptyAd", "")}}]}"""
        )!!
        val ads = list.adList.map { it.ad }
        // The classes are compared in list order, so each typename must map to its own class.
        assertEquals(
            listOf(GraphqlNamedControlAd::class, GraphqlOfferAd::class, GraphqlCarouselCollectionAd::class, GraphqlLayoutAd::class, GraphqlEmptyAd::class),
            ads.map { it::class }
        )
        assertEquals("ViewAllCoupons", (ads[0] as GraphqlNamedControlAd).control)
        // The carousel's nested placement and the layout's row and column show that nested lists
        // are parsed as well.
        assertEquals(3000, (ads[2] as GraphqlCarouselCollectionAd).placements.single().displayDurationMs)
        assertEquals("p1", (ads[3] as GraphqlLayoutAd).rows.single().columns.single().adRef)
    }

    @Test
    fun badAdsFail() {
        val adapter = moshi.adapter(GraphqlAdRefList::class.java)
        // an unknown kind of ad
        assertThrows(JsonDataException::class.java) {
            // An unknown typename such as VideoAd throws JsonDataException rather than being
            // skipped.
            adapter.fromJson("""{"adRef":"top","adList":[{"placementId":"p1","ad":${ad("VideoAd", "")}}]}""")
        }
        // an offer ad without its offerId
        assertThrows(JsonDataException::class.java) {
            // An OfferAd without offerId throws the same exception, so that field is required.
            adapter.fromJson("""{"adRef":"top","adList":[{"placementId":"p1","ad":${ad("OfferAd", "")}}]}""")
        }
    }
}
