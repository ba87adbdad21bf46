/*
 * Opens OfferSearchFragment from home by navigating with a "query" argument, with the home store
 * id set or cleared beforehand. It checks the result count text, the coupon cards and a clip that
 * reaches the server. It also covers the case of no results and no home store.
 */
package com.caltano.fd.deals

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.coupon.CouponView
import com.caltano.fd.find
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import homescreen.HomeViewModel
import launch.LaunchSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The offer search (OfferSearchFragment), opened through the host's navigation graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OfferSearchTest {
    @get:Rule
    val running = RunningStandIn()
    private val standIn get() = running.standIn

    /**
     * Writes the launch settings before building the activity, so they are read when it starts.
     */
    private fun search(query: String, homeStoreId: String?): FDHomeActivity {
        val settings = RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        LaunchSettings(settings).onboardingSeen = true
        // Putting null removes the key, as SharedPreferences defines, so the null case leaves no
        // home store stored.
        settings.edit().putString(HomeViewModel.HOME_STORE_ID, homeStoreId).apply()
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        // Navigates directly with the "query" argument rather than typing into a search field.
        StartPath.navHost(activity).navController.navigate(R.id.offerSearchFragment, bundleOf("query" to query))
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerSearchFragment })
        return activity
    }

    /**
     * The CouponView cards showing now, found anywhere in the window.
     */
    private fun cards(activity: FDHomeActivity) = (activity.window.decorView as ViewGroup).find(CouponView::class.java)

    private fun texts(activity: FDHomeActivity) = StartPath.visibleTexts(activity.window.decorView)

    @Test
    fun aWordOfTwoOffersShowsTheCountAndTheirCardsAndAClipReachesTheServer() {
        val activity = search("household", homeStoreId = "1001")

        // Both the brands and their order are checked: Sparkle, then Clorox.
        assertTrue(StartPath.idleUntil { cards(activity).map { it.brand } == listOf("Sparkle", "Clorox") })
        assertTrue("2 coupons found for \"household\"" in texts(activity))

        cards(activity).first { it.brand == "Sparkle" }.requireViewById<View>(R.id.couponClipIcon).performClick()

        // stateType is polled until the clip has completed on the card.
        assertTrue(StartPath.idleUntil { cards(activity).first { it.brand == "Sparkle" }.stateType == 1 })
        // The clip is recorded under Sparkle's offer id, and nothing else is claimed.
        assertEquals(setOf("o-101"), standIn.claims.keys)
    }

    @Test
    fun aWordOfNoOfferShowsNoResultsWithTheRecommendationAndNoHomeStoreIsTold() {
        val activity = search("shampoo", homeStoreId = null)

        assertTrue(StartPath.idleUntil { "No coupons found for \"shampoo\"" in texts(activity) })
        // The recommendation text comes from the app's resources, so the check follows its
        // wording.
        assertTrue(activity.getString(R.string.search_no_results_recommendation) in texts(activity))
        assertEquals(emptyList<CouponView>(), cards(activity))
        // The missing home store is reported in a separate dialog, checked by its title.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // alertTitle is the title view of AppCompat's AlertDialog layout.
        assertEquals("No store nearby", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString())
    }
}
