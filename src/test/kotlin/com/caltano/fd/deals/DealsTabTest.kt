/*
 * Opens the Deals tab in Robolectric through the bottom navigation and checks what the served
 * header ad, the category previews and the offer cards show and where their taps lead. The
 * RunningStandIn rule holds the backend server, and clips are checked in its claims map. Views are
 * found by searching the window's decor view. Every wait goes through StartPath.idleUntil, since
 * ads and previews arrive after the tab is shown.
 */
package com.caltano.fd.deals

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import com.caltano.fd.home.FDHomeActivity
import com.caltano.framework.ads.android.CompositeAdView
import com.caltano.framework.ads.android.OfferView
import com.familydollar.R
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/** The Deals tab, reached from home by the bottom navigation, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DealsTabTest {
    @get:Rule
    val running = RunningStandIn()
    /**
     * A getter, so it reads whichever server the rule currently holds.
     */
    private val standIn get() = running.standIn

    private fun openDeals(): FDHomeActivity {
        LaunchSettings(
            RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        ).onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        // The bottom navigation item shares its id with the Deals destination, so this click is
        // the tab tap.
        activity.requireViewById<View>(R.id.fdDealsFragment).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.fdDealsFragment })
        return activity
    }

    @Test
    fun dealsShowTheServedAdsAndCategoryPreviewsAndACategoryTapOpensItsLanding() {
        val activity = openDeals()

        // The header ad: its named controls and its offer cards; then the previews of the categories.
        val shown = StartPath.idleUntil {
            StartPath.texts(activity).containsAll(listOf("View all coupons", "View all categories", "Doritos", "Buy 2 get 1"))
        }
        assertTrue(StartPath.texts(activity).toString(), shown)
        val header = (activity.window.decorView as ViewGroup).find(CompositeAdView::class.java).single()
        // The header ad holds two offer cards, in this order.
        assertEquals(listOf("o-201", "o-101"), header.find(OfferView::class.java).map { it.offer?.offerId })
        // The bottom navigation stays visible on this tab.
        assertEquals(View.VISIBLE, activity.requireViewById<BottomNavigationView>(R.id.fdHomeBottomNav).visibility)

        // Below the header ad, scrolling down: the category previews with their offers.
        val list = activity.requireViewById<RecyclerView>(R.id.dealsCouponRecycler)
        // Each poll scrolls the coupon list 200 pixels further, until the Household preview
        // heading is laid out.
        assertTrue(StartPath.idleUntil { list.scrollBy(0, 200); "Household" in StartPath.texts(activity) })
        assertTrue(StartPath.texts(activity).toString(), "Sparkle" in StartPath.texts(activity))
        // The heading's parent is the clickable preview header, which takes the tap.
        val household = (activity.window.decorView as ViewGroup).find(TextView::class.java)
            .first { it.id == R.id.dealsPreviewContainerHeader && it.text == "Household" }
        (household.parent as View).performClick()

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.merchandizedCategoryFragment })
        assertEquals(
            "household",
            StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString("categoryId")
        )
    }

    @Test
    fun anOfferCardsClipButtonClipsItAtTheServerAndATapOnTheCardOpensItsDetails() {
        val activity = openDeals()
        assertTrue(StartPath.idleUntil { "Doritos" in StartPath.texts(activity) })
        // This is the first o-201 card in view-tree order; the same offer can show on more than
        // one card.
        val card = (activity.window.decorView as ViewGroup).find(OfferView::class.java).first { it.offer?.offerId == "o-201" }

        val clip = card.requireViewById<TextView>(R.id.smallOfferClip)
        assertEquals("Clip", clip.text.toString())
        // The clip button's label goes from Clip to Clipped once the server takes the claim.
        clip.performClick()

        // The claims map is keyed by offer id.
        assertTrue(StartPath.idleUntil { "o-201" in standIn.claims })
        // Every card of the offer (the header ad's and the Snacks preview's) shows it clipped.
        assertTrue(StartPath.idleUntil {
            (activity.window.decorView as ViewGroup).find(OfferView::class.java).filter { it.offer?.offerId == "o-201" }
                .all { it.requireViewById<TextView>(R.id.smallOfferClip).text.toString() == "Clipped" }
        })

        // A tap on the card opens the offer's details, which show it clipped.
        card.performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerDetailsFragment })
        // The details screen receives the offer id as its argument.
        assertEquals("o-201", StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString("offerId"))
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil { StartPath.texts(activity).containsAll(listOf("Buy 2 Doritos 9.25 oz, get 1 free", "Clipped")) })
    }

    @Test
    fun viewAllCategoriesOpensTheLandingOfAllCategories() {
        val activity = openDeals()
        assertTrue(StartPath.idleUntil { "View all categories" in StartPath.texts(activity) })
        val control = (activity.window.decorView as ViewGroup).find(TextView::class.java).first { it.text == "View all categories" }
        // The tap goes to the label or to its nearest ancestor with a click listener; first throws
        // if none has one.
        generateSequence(control as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.merchandizedCategoryFragment })
        // The test expects "*" as the category id of the all-categories landing.
        assertEquals("*", StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString("categoryId"))
    }
}
