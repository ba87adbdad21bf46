/*
 * Drives the app in Robolectric from home to the all-offers screen and checks the category list it
 * shows, what a category tap passes on and what a pull to refresh does. openAllOffers marks
 * onboarding as seen, waits for home, scrolls the deals list until the view-all control appears
 * and taps it. The RunningStandIn rule holds the backend server. The second test stops that server
 * and starts a new one on the same port to show the screen recovering.
 */
package com.caltano.fd.deals

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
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
import server.BackendStandIn

/** All offers, reached from home's "view all coupons", against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AllOffersTest {
    @get:Rule
    val running = RunningStandIn()
    /**
     * A getter, not a stored value, so it always reads the server the rule currently holds, even
     * after the test swaps in a new one.
     */
    private val standIn get() = running.standIn

    private fun openAllOffers(): FDHomeActivity {
        LaunchSettings(
            RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        ).onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        val home = activity.requireViewById<RecyclerView>(R.id.dealsList)
        assertTrue(StartPath.idleUntil {
            // Each poll that finds the control hidden scrolls the list 300 pixels and yields
            // false, so idleUntil keeps polling until the control comes into view.
            activity.findViewById<View>(R.id.viewAllCoupons)?.isShown == true || false.also { home.scrollBy(0, 300) }
        })
        activity.requireViewById<View>(R.id.viewAllCoupons).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.allOffersFragment })
        return activity
    }

    /**
     * The title's parent is the whole row; first throws when no row has that title.
     */
    private fun row(activity: FDHomeActivity, title: String): View =
        rows(activity.window.decorView).first { it.text == title }.parent as View

    /**
     * Depth-first walk of the view tree that collects every category title in layout order.
     */
    private fun rows(view: View): List<TextView> = when {
        view is TextView && view.id == R.id.categoryTitle -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun pullToRefresh(activity: FDHomeActivity) =
        StartPath.pullToRefresh(activity.requireViewById(R.id.allOffersSwipeRefreshLayout))

    @Test
    fun viewAllCouponsShowsTheServedCategoriesAndACategoryOpensItsOffers() {
        val activity = openAllOffers()

        // The assertion message is the current screen text, shown when the wait fails; the last
        // category is awaited so that all rows are bound.
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil { "Beauty" in StartPath.texts(activity) })
        // The title row, then the top categories of the taxonomy with their icons (not their sub-categories).
        assertEquals(listOf("Coupon categories", "Household", "Snacks", "Beauty"), StartPath.texts(activity))
        assertEquals("Snacks icon", row(activity, "Snacks").requireViewById<View>(R.id.categoryIcon).contentDescription)

        row(activity, "Snacks").performClick()

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerCategoriesFragment })
        val arguments = StartPath.navHost(activity).navController.currentBackStackEntry?.arguments
        // The tap passes the category's lowercase id and no search query.
        assertEquals("snacks", arguments?.getString("category"))
        assertEquals("", arguments?.getString("query"))
    }

    @Test
    fun withoutTheServerTheNoInternetRowShowsAndARefreshRecovers() {
        val activity = openAllOffers()
        assertTrue(StartPath.idleUntil { "Household" in StartPath.texts(activity) })

        // The port is kept so the restarted server listens where the app's client already points.
        val port = standIn.port
        standIn.stop()
        pullToRefresh(activity)
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil { StartPath.texts(activity) == listOf("No internet connection") })
        val layout = activity.requireViewById<SwipeRefreshLayout>(R.id.allOffersSwipeRefreshLayout)
        // After the failed refresh the spinner is cleared, not left running.
        assertFalse(layout.isRefreshing)

        // Stored in the rule, where the standIn getter reads it.
        running.standIn = BackendStandIn(port).start()
        pullToRefresh(activity)
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil { "Beauty" in StartPath.texts(activity) })
        assertEquals(listOf("Coupon categories", "Household", "Snacks", "Beauty"), StartPath.texts(activity))
        assertFalse(layout.isRefreshing)
    }
}
