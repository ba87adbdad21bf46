/*
 * Runs OfferDataSource over GraphqlClient against a local BackendStandIn server and checks the
 * ranked offer queries and the claim flow. A first claim marks the offer as claimed, and a repeat
 * or unknown claim completes with a typed error. JUnit makes a new instance for each test, so each
 * test gets a fresh server, stopped after it.
 */
package com.caltano.fd.data.offers

import com.caltano.net.graphql.moshi.GraphqlClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import server.BackendStandIn

class OfferDataSourceTest {

    /**
     * Built on port 0; the client URL reads the bound port back from standIn.port.
     */
    private val standIn = BackendStandIn(0).start()
    private val offers = OfferDataSource(GraphqlClient("http://127.0.0.1:${standIn.port}/"))

    @After
    fun stop() = standIn.stop()

    @Test
    fun rankedOffersOfAStoreAndCategoryArriveAsOffers() {
        val snacks = offers.rankedOffers(storeId = "1001", category = "snacks").blockingGet()
        val offer = snacks.single()
        assertEquals("o-201", offer.id)
        assertEquals("Doritos", offer.brand)
        assertEquals("Buy 2 get 1", offer.valueText)
        assertEquals(2, offer.offerParameters!!.buyQuantity)
        // Without a category, store 1001's offers of every category come back in rank order.
        assertEquals(listOf("o-201", "o-101", "o-102", "o-301"), offers.rankedOffers(storeId = "1001").blockingGet().map { it.id })
    }

    @Test
    fun aClaimedOfferShowsClaimedAndCannotBeClaimedTwice() {
        offers.claimOffer("o-101").blockingAwait()
        assertTrue(offers.rankedOffers().blockingGet().first { it.id == "o-101" }.shopperOffer!!.isClaimed)

        // blockingGet on the claim's completion returns its error instead of throwing it.
        val again = offers.claimOffer("o-101").blockingGet()
        assertTrue(again is OfferDataSource.AlreadyClaimedOfferException)
        val unknown = offers.claimOffer("nope").blockingGet()
        assertTrue(unknown is OfferDataSource.ClaimOfferFailedException)
        // An offer with no shopperOffer counts as unclaimed.
        assertFalse(offers.rankedOffers().blockingGet().first { it.id == "o-102" }.shopperOffer?.isClaimed ?: false)
    }
}
