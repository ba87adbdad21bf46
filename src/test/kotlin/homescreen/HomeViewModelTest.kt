/*
 * Drives HomeViewModel against a BackendStandIn whose data folder is written for each test. It
 * checks the flyer-data event for each kind of store and the events that clicks send. An unhandled
 * event is sent again to the next subscriber, so each test calls handleEvent once it has used an
 * event; @After stops the server and deletes the folder.
 */
package homescreen

import com.caltano.framework.data.ads.AdDataSource
import homescreen.HomeModels.Event
import io.reactivex.observers.TestObserver
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import server.BackendStandIn

class HomeViewModelTest {

    // Store "1" has one flyer, store "2" none; any other store is unknown to the server (404).
    private val dataDir: File = Files.createTempDirectory("home-data").toFile().apply {
        resolve("offers.json").writeText("""{"offers": []}""")
        resolve("stores.json").writeText("""{"stores": [{"id": "1", "flyerIds": ["f1"]}, {"id": "2", "flyerIds": []}]}""")
        // external_display_name is blank, which is why the flyer's title below is the name, Weekly
        // Ad.
        resolve("flyers.json").writeText(
            """{"flyers": [{"id": "f1", "name": "Weekly Ad", "external_display_name": " ",
            "first_page_thumbnail_url": "http://img/f1.png", "sfml_url": "http://sfml/f1",
            "valid_from": "2024-05-01T04:00:00+00:00", "valid_to": null}]}"""
        )
    }
    /**
     * Properties initialize in order, so the server starts only after dataDir holds its files.
     */
    private val standIn = BackendStandIn(0, dataDir).start()

    @After
    fun stop() {
        standIn.stop()
        dataDir.deleteRecursively()
    }

    /**
     * The lambda gives the selected store id; null yields the select-store state, as the second
     * test shows.
     */
    private fun viewModel(storeId: String?) = HomeViewModel(AdDataSource("http://127.0.0.1:${standIn.port}/")) { storeId }

    /** Starts [viewModel] and returns the event that carries the flyer data. */
    private fun flyerEvent(viewModel: HomeViewModel): Event {
        val events = TestObserver<Event>()
        // Subscribing before start means no emission is missed; the filter drops events that carry
        // no flyer data.
        viewModel.eventObservable().filter { it.hasFlyerData() }.subscribe(events)
        viewModel.start()
        // Waits for the server round trip under RxJava's default five-second timeout; single then
        // fails if more than one flyer event came.
        events.awaitCount(1)
        return events.values().single()
    }

    @Test
    fun theHomeStoresFlyersFillTheSelectorRowAndAClickedFlyerOpens() {
        val viewModel = viewModel("1")
        val event = flyerEvent(viewModel)
        // Handling the flyer event keeps it from being replayed to the detail subscriber below, so
        // that subscriber sees only the click's event.
        viewModel.handleEvent(event)
        val data = event.flyerData()!!
        assertTrue(data.hasSelectorAds())
        assertFalse(data.isSelectStore || data.isNoAds || data.isError)
        val flyer = data.flyers().single()
        assertEquals("f1", flyer.id())
        assertEquals("Weekly Ad", flyer.title())
        assertEquals(null, flyer.validTo())

        viewModel.onFlyerDataChanged(data)
        assertEquals(data, viewModel.currentFlyerData())
        // The subscription is made before the click and read without waiting, so the click must
        // emit synchronously.
        val detail = viewModel.eventObservable().test()
        viewModel.onFlyerClicked(flyer)
        assertTrue(detail.values().single().showFlyerDetail())

        // An event the screen has not handled is sent again to its next subscriber, and only then.
        val again = viewModel.eventObservable().test()
        assertEquals(flyer, again.values().single().flyerDetail())
        viewModel.handleEvent(again.values().single())
        viewModel.eventObservable().test().assertNoValues()
    }

    @Test
    fun withoutFlyersTheStoreSelectorRowTellsWhy() {
        val noStore = viewModel(null)
        val selectStore = flyerEvent(noStore)
        assertTrue(selectStore.flyerData()!!.isSelectStore)
        // Handling the select-store event first keeps it out of search, so search's only value is
        // the store-selector event.
        noStore.handleEvent(selectStore)
        val search = noStore.eventObservable().test()
        noStore.onSelectStoreClicked()
        assertTrue(search.values().single().showStoreSelector())

        // Store 2 lists no flyer ids, so the data is marked isNoAds and there are no selector ads.
        val noAds = flyerEvent(viewModel("2"))
        assertTrue(noAds.flyerData()!!.isNoAds && noAds.showNoAds())
        assertFalse(noAds.flyerData()!!.hasSelectorAds())

        // Store 3 is not in stores.json, and that failure comes back as flyer data marked isError,
        // not as a failed stream.
        val error = flyerEvent(viewModel("3"))
        assertTrue(error.flyerData()!!.isError && error.showFlyerError())
    }
}
