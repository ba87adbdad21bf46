/*
 * Reaches the Weekly ad tab from home through the bottom navigation, with the home store id set or
 * cleared in preferences beforehand. It checks the store address and flyer list, opens flyers in
 * the storefront viewer from the tab and from home's flyer row, and verifies that repeated failed
 * loads neither crash nor let exceptions escape. RunningStandIn provides a server per test; the
 * offline test stops it before opening the tab.
 */
package com.caltano.fd.flyers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import com.caltano.fd.flipp.FlippStorefrontFlyerFragment
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import homescreen.HomeViewModel
import launch.LaunchSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Weekly ad tab, reached from home by the bottom navigation, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WeeklyAdTest {
    @get:Rule
    val running = RunningStandIn()

    /**
     * Writes the settings first, then starts the activity, then taps the tab. It returns only once
     * the tab is showing and the bottom navigation is visible.
     */
    private fun openWeeklyAd(homeStoreId: String?): FDHomeActivity {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        LaunchSettings(prefs).onboardingSeen = true
        // commit() writes synchronously, so the value is stored before the activity reads it. A
        // null removes the key.
        prefs.edit().putString(HomeViewModel.HOME_STORE_ID, homeStoreId).commit()
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        // The bottom navigation item's id matches the destination it opens.
        activity.requireViewById<View>(R.id.flyerLandingFragment).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.flyerLandingFragment })
        assertEquals(View.VISIBLE, activity.requireViewById<BottomNavigationView>(R.id.fdHomeBottomNav).visibility)
        return activity
    }

    @Test
    fun theTabShowsTheHomeStoreAndItsFlyersAndAFlyerOpensInTheStorefrontViewer() {
        val activity = openWeeklyAd("1001")

        val shown = StartPath.idleUntil {
            StartPath.texts(activity).containsAll(listOf("100 Main St, Springfield", "Weekly Ad", "Home Essentials", "Search stores"))
        }
        assertTrue(StartPath.texts(activity).toString(), shown)
        // Only the start of the validity line is checked.
        assertTrue(StartPath.texts(activity).toString(), StartPath.texts(activity).any { it.startsWith("Valid May 01") })

        // The click goes to the name's grandparent, the row that holds the click handler.
        val flyerName = (activity.window.decorView as ViewGroup).find(TextView::class.java)
            .first { it.id == R.id.flippFlyerName && it.text == "Weekly Ad" }
        (flyerName.parent.parent as View).performClick()

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.flippStorefrontFragment })
        val pages = StartPath.idleUntil {
            StartPath.texts(activity).containsAll(listOf("This Week's Deals", "Page 1 of 2", "Laundry savings", "Tide Pods 42 ct — $11.99"))
        }
        assertTrue(StartPath.texts(activity).toString(), pages)
        // The page fragment is a child of the storefront screen. Its viewedTime being set shows
        // the page was marked as viewed.
        val page = StartPath.screen(activity)!!.childFragmentManager.fragments.filterIsInstance<FlippStorefrontFlyerFragment>().single()
        assertTrue(page.viewedTime != null)
    }

    @Test
    fun homesFlyerRowOpensThatFlyerOfTheHomeStoreInTheStorefrontViewer() {
        val activity = openWeeklyAd("1001")
        activity.requireViewById<View>(R.id.homeFragment).performClick()
        // Captured inside the poll, so it holds the view found on the successful attempt.
        var title: TextView? = null
        assertTrue(StartPath.idleUntil {
            title = (activity.window.decorView as ViewGroup).find(TextView::class.java)
                .firstOrNull { it.id == R.id.flyerTitle && it.text == "Home Essentials" }
            title != null
        })
        // Walks up from the title to the first ancestor with a click listener and clicks it.
        generateSequence(title as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.flippStorefrontFragment })
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil { "Page 1 of 1" in StartPath.texts(activity) })
        // The pager is expected at item 1 after opening from home.
        assertEquals(1, activity.requireViewById<ViewPager2>(R.id.flippStoreFrontViewPager).currentItem)
    }

    @Test
    fun offlineTheTabShowsNoInternetAndNoErrorEscapes() {
        // Collects uncaught errors instead of letting them kill the run. The original handler is
        // restored in finally.
        val escaped = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, error -> escaped += error }
        try {
            running.standIn.stop()
            val activity = openWeeklyAd("1001")
            assertTrue(StartPath.shows(activity, "No internet connection"))
            // Each load asks for the deals and the flyers; pulls repeat it, as both calls fail each time.
            val layout = activity.requireViewById<SwipeRefreshLayout>(R.id.flyerLandingSwipeRefreshLayout)
            // Ten pulls, each waiting until the spinner stops before the next, so the failed calls
            // never overlap.
            repeat(10) {
                StartPath.pullToRefresh(layout)
                assertTrue(StartPath.idleUntil { !layout.isRefreshing })
            }
            assertTrue(StartPath.shows(activity, "No internet connection"))
            // No error reached the default handler during any of the loads.
            assertEquals(emptyList<Throwable>(), escaped)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun withoutAHomeStoreTheTabOffersOnlyTheStoreSearch() {
        val activity = openWeeklyAd(null)

        assertTrue(StartPath.idleUntil { "Search stores" in StartPath.texts(activity) })
        // Leaves time for any late load, so that the absence of flyers is not checked too early.
        StartPath.settle(500)
        assertFalse(StartPath.texts(activity).toString(), StartPath.texts(activity).any { it == "Weekly Ad" || it == "Loading flyers…" })
    }
}
