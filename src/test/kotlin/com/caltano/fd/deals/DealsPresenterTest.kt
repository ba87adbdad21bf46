/*
 * Tests DealsPresenter directly, with its data sources pointed at a local BackendStandIn server.
 * The server reads a temporary copy of the stub data that has four extra household offers. Each
 * helper builds a fresh presenter whose home store comes from a lambda, subscribes to its event
 * stream before acting and collects the events that follow. Each test then reads the store
 * selection, ads, previews, rewards or clip states from a single load or clip.
 */
package com.caltano.fd.deals

import com.caltano.fd.data.deals.DealsDataSource
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_CLIPPED
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_ERROR
import com.caltano.fd.deals.AllOffersContract.Companion.OFFER_STATE_LOADING
import com.caltano.fd.deals.AllOffersContract.Event
import com.caltano.fd.deals.AllOffersContract.OfferStateChange
import com.caltano.fd.deals.AllOffersContract.StoreSelectionConfig
import com.caltano.framework.ads.data.graphql.GraphqlLayoutAd
import com.caltano.framework.data.ads.AdDataSource
import com.caltano.framework.data.model.footerAd
import com.caltano.framework.data.model.headerAd
import com.caltano.net.graphql.moshi.GraphqlClient
import io.reactivex.observers.TestObserver
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import server.BackendStandIn

class DealsPresenterTest {

    // The stand-in's data, with four more household offers of store 1001, ranked last (six household offers there).
    private val dataDir: File = Files.createTempDirectory("deals-data").toFile().also { dir ->
        File("stubs/server/data").listFiles()!!.forEach { it.copyTo(dir.resolve(it.name)) }
        // The first offer object is cut from the offers array, up to its first closing brace at
        // four spaces of indent, and closed again.
        val offers = dir.resolve("offers.json")
        val first = offers.readText().substringAfter("\"offers\": [").substringBefore("\n    },") + "\n    }"
        // For it = 3 the copy becomes o-103, store 1001, rank 13, and so on up to o-106 at rank
        // 16. Each replace silently does nothing unless the stub's first offer is o-101 with a
        // null storeId and rank 2, laid out exactly this way.
        val extra = (3..6).joinToString(",\n") {
            first.replace("\"o-101\"", "\"o-10$it\"").replace("\"storeId\": null", "\"storeId\": \"1001\"")
                .replace("\"rank\": 2", "\"rank\": 1$it")
        }
        // The copies go in at the start of the array, ahead of the original offers.
        offers.writeText(offers.readText().replaceFirst("\"offers\": [", "\"offers\": [\n$extra,"))
    }
    private val standIn = BackendStandIn(0, dataDir).start()
    private val url = "http://127.0.0.1:${standIn.port}/"
    private val offerDataSource = OfferDataSource(GraphqlClient(url))

    @After
    fun stop() {
        standIn.stop()
        // The temporary data directory is removed along with the server.
        dataDir.deleteRecursively()
    }

    /**
     * Every presenter shares the same offer source but gets new deals and ad sources; the lambda
     * always returns the given store id, and null means no home store.
     */
    private fun presenter(storeId: String?) =
        DealsPresenter(DealsDataSource(GraphqlClient(url)), offerDataSource, AdDataSource(url)) { storeId }

    /**
     * Subscribes before the action so no event is missed. awaitCount stops waiting after the
     * observer's default timeout, so fewer than count events may come back and fail the caller's
     * assertions.
     */
    private fun events(presenter: DealsPresenter, count: Int, action: () -> Unit): List<Event> {
        val events = TestObserver<Event>()
        presenter.events().subscribe(events)
        action()
        events.awaitCount(count)
        return events.values()
    }

    /**
     * single throws unless the load produced exactly one event.
     */
    private fun load(storeId: String?, siteId: String = "fd-deals"): Event =
        presenter(storeId).let { events(it, 1) { it.loadDeals(siteId) }.single() }

    @Test
    fun aHomeStoreShowsAsTheFavouriteWithItsFlyersElseTheStoreSelectorAsksForOne() {
        val home = load("1001")
        assertTrue(home.shouldReset() && home.shouldShowFavoritedStore() && !home.shouldShowStoreSelector())
        assertEquals("100 Main St, Springfield", home.favoritedStoreAddress)
        assertEquals(listOf("5001", "5002"), home.flyers!!.map { it.id })

        val none = load(null)
        assertEquals(StoreSelectionConfig(), none.storeSelectionConfig)
        assertFalse(none.shouldShowFavoritedStore() || none.shouldShowAdSelector())
        // Without a store, the offers of every store: store 1002's snacks offer too.
        val snacks = none.selectedAd!!.ad!!.categoryPreviews!!.single { it.category.id == "snacks" }
        assertEquals(listOf("o-201", "o-202"), snacks.offers.map { it.offerId })
    }

    @Test
    fun previewsShowAtMostFourOffersByRankWithTheirCategoryNameAndFallbackAd() {
        val ad = load("1001").selectedAd!!.ad!!
        val household = ad.categoryPreviews!!.first()
        assertEquals("Household", household.category.title)
        // Six household offers rank for store 1001, but the preview keeps only the first four;
        // o-105 and o-106, ranked 15 and 16, fall outside.
        assertEquals(listOf("o-101", "o-102", "o-103", "o-104"), household.offers.map { it.offerId })
        assertEquals("ad-30", ad.fallbackAdFor(household.fallbackAdKey)!!.ad.aid)
        assertNull(ad.fallbackAdFor("beauty"))

        // The header ad is the layout; its columns resolve to the controls and offer ads of its list.
        val header = ad.headerAd()!!
        // The column refs of every row, flattened in order; the third one resolves to the offer ad
        // for o-201.
        val refs = (header.ad as GraphqlLayoutAd).rows.flatMap { row -> row.columns.map { it.adRef } }
        assertEquals("o-201", header.resolve(refs[2])!!.offer()!!.offerId)
        assertEquals("ad-20", ad.footerAd()!!.ad.aid)
    }

    @Test
    fun fallbackRewardsShowOnlyWhenNoHeaderAdIsServed() {
        val withAds = load("1001")
        assertTrue(withAds.adsEnabled!! && withAds.shouldHideFallbackRewards() && !withAds.shouldShowFallbackRewards())
        assertEquals(listOf("ri-1"), withAds.issuedRewards)
        assertTrue(withAds.shouldUpdateIssuedRewards() && withAds.shouldShowRewards())

        // A site with no ads served turns adsEnabled off and brings back the fallback rewards.
        val noAds = load("1001", siteId = "no-such-site")
        assertTrue(!noAds.adsEnabled!! && noAds.shouldShowFallbackRewards() && !noAds.shouldHideFallbackRewards())
        assertNull(noAds.selectedAd!!.ad!!.headerAd())
    }

    @Test
    fun aRefusedRequestShowsTheErrorAndAFailedClipTheErrorState() {
        val refused = load("9999")
        // The server refuses store 9999, which shows as an error in the store selector and as no
        // selected ad.
        assertEquals(StoreSelectionConfig(error = true), refused.storeSelectionConfig)
        assertTrue(refused.shouldClearSelectedAd() && !refused.shouldShowSelectedAd())

        val presenter = presenter("1001")
        // Each clip awaits two events, the loading state and then the result.
        fun clip(offerId: String) = events(presenter, 2) {
            presenter.onOfferStateChanged(offerId, OFFER_STATE_CLIPPED, "deals", null)
        }.map { it.offerStateChange }
        assertEquals(listOf(OfferStateChange("o-101", OFFER_STATE_LOADING), OfferStateChange("o-101", OFFER_STATE_CLIPPED)), clip("o-101"))
        // A second clip of an offer that is already claimed still ends clipped rather than in
        // error.
        assertEquals(OfferStateChange("o-101", OFFER_STATE_CLIPPED), clip("o-101").last())
        // An unknown offer id ends in the error state.
        assertEquals(OfferStateChange("nope", OFFER_STATE_ERROR), clip("nope").last())
    }
}
