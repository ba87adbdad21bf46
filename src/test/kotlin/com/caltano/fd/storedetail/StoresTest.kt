/*
 * Launches FDHomeActivity with onboarding marked seen, so it opens on home, then reaches the store
 * locator through home's search-stores button and works the search, detail, set-as-my-store and
 * weekly-ad screens with StartPath helpers. Store data and account updates come from
 * running.standIn. tap looks through the current screen's view tree and, failing that, scrolls
 * each RecyclerView row by row, then clicks the nearest ancestor that has a click listener. The
 * last test builds StoreDetails directly from StoreDataSource to check opening hours across time
 * zones.
 */
package com.caltano.fd.storedetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.data.stores.StoreDataSource
import com.caltano.fd.find
import com.caltano.fd.home.FDHomeActivity
import com.caltano.fd.storedetail.presentation.StoreDetails
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreHoursOfDayData
import com.caltano.framework.ads.data.ScheduledUpload
import com.familydollar.R
import homescreen.HomeViewModel
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import launch.LaunchSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.identity

/**
 * Home's "search stores", the store search (a query with and without stores, back from a store), a store's details,
 * "set as my store".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StoresTest {
    @get:Rule val running = RunningStandIn()
    private lateinit var activity: FDHomeActivity
    /**
     * A getter, so each read fetches the preferences file that LaunchSettings uses.
     */
    private val settings get() = RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)

    @Before
    fun start() {
        // Runs before every test, so each launch skips onboarding and lands on home.
        LaunchSettings(settings).onboardingSeen = true
    }

    private fun shows(vararg texts: String) = StartPath.shows(activity, *texts)
    /**
     * The current screen's root view; !! fails if no screen is shown yet.
     */
    private fun screenView() = StartPath.screen(activity)!!.requireView()

    /** Taps the shown view [matching] (or its clickable parent), scrolling the screen's lists to find it. */
    private fun tap(matching: (View) -> Boolean) {
        // Every RecyclerView under the screen, or none if the root is not a ViewGroup.
        val lists = (screenView() as? ViewGroup)?.find(RecyclerView::class.java).orEmpty()
        // A direct search comes first; otherwise each list is scrolled to every position in turn,
        // settled for 100 ms and searched again, and the first match wins. A list without an
        // adapter counts as empty.
        val view = screenView().first(matching) ?: lists.firstNotNullOfOrNull { list ->
            (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { list.scrollToPosition(it); StartPath.settle(100); list.first(matching) }
        }
        // Walks up from the match to the first view that has click listeners; no match fails with
        // "Nothing to tap", and no clickable ancestor throws NoSuchElementException.
        generateSequence(checkNotNull(view) { "Nothing to tap" }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        StartPath.settle(300)
    }

    /**
     * Depth-first search that matches only shown views; isShown is false under any hidden
     * ancestor, so hidden subtrees never match.
     */
    private fun View.first(matching: (View) -> Boolean): View? = if (isShown && matching(this)) this
        else (this as? ViewGroup)?.let { (0 until childCount).firstNotNullOfOrNull { getChildAt(it).first(matching) } }

    private fun search(query: String) {
        screenView().requireViewById<EditText>(R.id.storeSearchQuery).setText(query)
        tap { it.id == R.id.storeSearchButton }
    }

    /**
     * Waits until the locator's view exists, because search reads its query field right after.
     */
    private fun openStoreSearch() {
        activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        tap { it.id == R.id.storeSelectorSearchStoresButton }
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.storeLocatorFragment && StartPath.screen(activity)?.view != null })
    }

    @Test
    fun homeSearchStoresPicksAStoreAndHomeShowsItsFlyers() {
        openStoreSearch()

        // A query with no stores shows the empty message; the next query lists two stores with
        // their distances.
        search("Atlantis")
        assertTrue(shows("No stores found"))
        search("Springfield")
        assertTrue(shows("Store #1001", "Store #1003", "0.0 mi", "1.4 mi"))
        // The earlier empty message is gone once results arrive.
        assertFalse("No stores found" in StartPath.texts(activity))

        tap { it is TextView && it.text.toString() == "Store #1003" }
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.storeDetailFragment })
        assertTrue(shows("Store #1003", "1.4 mi", "(217) 555-0103", "This store is closing permanently", "Bagged ice", "Set as my store"))
        // The hours toggle expands the full week, from Monday to Sunday.
        tap { it.id == R.id.storeDetailStoreHoursToggle }
        assertTrue(shows("Monday", "Sunday"))

        // Setting the store changes the button to "My store" and saves the store id under
        // HOME_STORE_ID.
        tap { it.id == R.id.storeDetailSetAsStore }
        assertTrue(StartPath.idleUntil { screenView().requireViewById<TextView>(R.id.storeDetailSetAsStore).text == "My store" })
        assertEquals("1003", settings.getString(HomeViewModel.HOME_STORE_ID, null))

        // Two backs leave the detail screen, then the locator, to return home.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        assertTrue(shows("This Week's Deals"))
        assertFalse("Home Essentials" in StartPath.texts(activity))
    }

    @Test
    fun backFromAStoreTheSearchListsTheStoresOfItsQuery() {
        openStoreSearch()
        // Waiting 500 ms first shows that opening the locator runs no search on its own.
        StartPath.settle(500)
        assertFalse("No stores found" in StartPath.texts(activity)) // nothing asked before the shopper searches

        search("Springfield")
        tap { it is TextView && it.text.toString() == "Store #1001" }
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.storeDetailFragment })
        // Going back from a store keeps the query and its results on the locator.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.storeLocatorFragment && StartPath.screen(activity)?.view != null })
        StartPath.settle(500)
        assertEquals("Springfield", screenView().requireViewById<EditText>(R.id.storeSearchQuery).text.toString())
        assertTrue(shows("Store #1001", "Store #1003"))
        assertFalse("No stores found" in StartPath.texts(activity))
    }

    @Test
    fun aSignedInShoppersStoreReachesTheirProfile() {
        // Signed in, setting a store also schedules unique work named "profile_home_store" to
        // update the profile.
        GlobalContext.get().get<IdentityDataSource>().signIn("pat@example.com", "Coupons#2026").blockingGet()
        activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        // Opens the detail screen directly with its storeId argument, skipping the search.
        StartPath.navHost(activity).navController.navigate(R.id.storeDetailFragment, bundleOf("storeId" to "1001"))
        assertTrue(shows("Set as my store"))
        tap { it.id == R.id.storeDetailSetAsStore }
        val app = RuntimeEnvironment.getApplication()
        assertTrue(StartPath.idleUntil { WorkManager.getInstance(app).getWorkInfosForUniqueWork("profile_home_store").get().isNotEmpty() })
        // Runs the scheduled upload directly instead of waiting for WorkManager, then checks the
        // account's home store.
        assertEquals(ListenableWorker.Result.success(), ScheduledUpload.run(app, "profile_home_store"))
        assertEquals("1001", running.standIn.identity.accounts["pat@example.com"]!!.homeStore)
    }

    @Test
    fun aStoresWeeklyAdShowsThatStoresFlyers() {
        activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        StartPath.navHost(activity).navController.navigate(R.id.storeDetailFragment, bundleOf("storeId" to "1002"))
        assertTrue(shows("Store #1002"))
        // The ads button opens the flyer storefront for this store.
        tap { it.id == R.id.storeDetailAds }

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.flippStorefrontFragment })
        assertTrue(shows("Home essentials", "Page 1 of 1"))
    }

    @Test
    fun aStoreIsOpenOnlyWithinTodaysHoursInItsTimeZone() {
        val stores = GlobalContext.get().get<StoreDataSource>()
        val store = stores.store("1001").blockingGet() // Mon–Sat 8:00–22:00, Sunday 9:00–21:00, America/Chicago
        // Builds StoreDetails at a given day, time and zone and reads isOpen; the other inputs are
        // left empty, null or blank.
        val at = { day: Int, hour: Int, minute: Int, zone: String ->
            StoreDetails.from(store, emptyList(), null, ZonedDateTime.of(2026, 12, day, hour, minute, 0, 0, ZoneId.of(zone)), "").isOpen
        }
        assertTrue(at(15, 21, 59, "America/Chicago")) // a Tuesday, before closing
        assertFalse(at(15, 22, 0, "America/Chicago")) // at closing
        assertFalse(at(13, 8, 30, "America/Chicago")) // a Sunday, before the later opening
        // The instant is converted to the store's zone before it is compared with the hours.
        assertTrue(at(15, 22, 30, "America/New_York")) // 21:30 in the store's own time zone
        // Monday's hours run to 1:00, so shortly after midnight on Tuesday the store is still open.
        val lateMonday = store.primaryDetails.hours.map {
            // Only Monday's hours change, to 8:00 until 1:00, which closes after midnight; the
            // other days stay as they were.
            if (it.dayOfWeek == DayOfWeek.MONDAY) it.copy(hoursInDay = listOf(GraphqlStoreHoursOfDayData(LocalTime.of(8, 0), LocalTime.of(1, 0)))) else it
        }
        val overnight = store.copy(primaryDetails = store.primaryDetails.copy(hours = lateMonday))
        // At 0:30 the previous day's overnight hours still apply.
        assertTrue(StoreDetails.from(overnight, emptyList(), null, ZonedDateTime.of(2026, 12, 15, 0, 30, 0, 0, ZoneId.of("America/Chicago")), "").isOpen)
        // A coming-soon store is never open, so any time works here, including now().
        val comingSoon = StoreDetails.from(stores.store("1004").blockingGet(), emptyList(), null, ZonedDateTime.now(), "")
        assertTrue(comingSoon.isComingSoon && !comingSoon.isOpen)
    }
}
