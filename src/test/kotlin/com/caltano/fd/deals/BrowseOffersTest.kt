/*
 * Walks one path end to end in Robolectric: from home's view-all control to the all-offers list,
 * into a category's coupon cards, then to an offer's details where it is clipped, and back to the
 * category. The clip must reach the backend server, which shows in standIn.claims. On return the
 * clipped card's stateType must change from 0 to 1, while the category's other card stays at 0.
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
import com.caltano.fd.coupon.CouponView
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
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

/** End to end: home's "view all coupons" → a category → an offer → its clip, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BrowseOffersTest {
    @get:Rule
    val running = RunningStandIn()
    /**
     * A getter, so it reads whichever server the rule holds.
     */
    private val standIn get() = running.standIn

    /**
     * Null until a CouponView with that brand is bound, which lets idleUntil poll on it.
     */
    private fun card(activity: FDHomeActivity, brand: String) =
        (activity.window.decorView as ViewGroup).find(CouponView::class.java).firstOrNull { it.brand == brand }

    @Test
    fun aCategorysOfferOpenedFromViewAllCouponsIsClippedOnItsDetailsAndItsCardShowsItClipped() {
        // Marking onboarding as seen lets the launch land on home.
        LaunchSettings(
            RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        ).onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        val home = activity.requireViewById<RecyclerView>(R.id.dealsList)
        // Each poll that misses the control scrolls the deals list 300 pixels and returns false,
        // so polling continues until the control is shown.
        assertTrue(StartPath.idleUntil {
            activity.findViewById<View>(R.id.viewAllCoupons)?.isShown == true || false.also { home.scrollBy(0, 300) }
        })
        activity.requireViewById<View>(R.id.viewAllCoupons).performClick()

        // All offers: a category row opens its coupons, the server's offers as unclipped cards.
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.allOffersFragment && "Household" in StartPath.texts(activity) })
        (activity.window.decorView as ViewGroup).find(TextView::class.java)
            .first { it.id == R.id.categoryTitle && it.text == "Household" }.let { (it.parent as View).performClick() }
        // Waits on both the destination and the card, because the destination can change before
        // the cards are bound.
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerCategoriesFragment && card(activity, "Sparkle") != null })
        assertEquals(0, card(activity, "Sparkle")?.stateType)

        // The card opens the offer's details, whose clip goes to the server.
        checkNotNull(card(activity, "Sparkle")).requireViewById<View>(R.id.couponRoot).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerDetailsFragment })
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil { StartPath.texts(activity).containsAll(listOf("Sparkle", "$1.00 off", "Clip")) })
        activity.requireViewById<View>(R.id.offerDetailsClipButton).performClick()
        assertTrue(StartPath.idleUntil { "Clipped" in StartPath.texts(activity) })
        // The server recorded exactly one claim, for o-101.
        assertEquals(setOf("o-101"), standIn.claims.keys)

        // Back on the category, the card shows it clipped, as the server now has it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerCategoriesFragment })
        // The cards are polled, not read once, because their states come back from the server
        // after the return.
        assertTrue(StartPath.idleUntil { card(activity, "Sparkle")?.stateType == 1 && card(activity, "Clorox")?.stateType == 0 })
    }
}
