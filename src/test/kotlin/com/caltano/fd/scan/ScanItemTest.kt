package com.caltano.fd.scan

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.belritra.barcodepicker.BarcodePicker
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.coupon.CouponView
import com.caltano.fd.find
import com.caltano.fd.home.FDHomeActivity
import com.caltano.framework.ads.android.OfferView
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

/**
 * Scan item: offer details' "Scan item" opens the scanner; a code handed to its picker leads to the
 * offers that match the scanned item, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ScanItemTest {
    @get:Rule
    val running = RunningStandIn()
    private val standIn get() = running.standIn

    /** Home → Deals → the card of o-201 → offer details → Scan item → the scanner reads [code]. */
    private fun scan(code: String, lands: Int = R.id.offerScanListFragment, argument: Pair<String, String> = "sourceId" to code): FDHomeActivity {
        // Marking onboarding as seen before the activity is built lets the launch reach
        // homeFragment, which the first wait below expects.
        LaunchSettings(
            RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        ).onboardingSeen = true
        // setup() runs the activity through create, start and resume, so its navigation host
        // exists before the first wait.
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        val root = activity.window.decorView as ViewGroup
        // Each click waits for its destination first; otherwise requireViewById would throw on a
        // view not yet shown.
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        activity.requireViewById<View>(R.id.fdDealsFragment).performClick()
        assertTrue(StartPath.idleUntil { root.find(OfferView::class.java).any { it.offer?.offerId == "o-201" } })
        root.find(OfferView::class.java).first { it.offer?.offerId == "o-201" }.performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerDetailsFragment })
        // Waiting for the button's label makes sure the details have loaded before the button is
        // clicked.
        assertTrue(StartPath.idleUntil { StartPath.texts(activity).contains("Scan item") })
        activity.requireViewById<View>(R.id.offerDetailsScanItemButton).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.fdScannerFragment })
        // The scanner gets the offer it was opened from under the argument "source".
        assertEquals("o-201", StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString("source"))

        // The picker scans once its settings are applied; then it reads the code.
        assertTrue(StartPath.idleUntil { root.find(BarcodePicker::class.java).singleOrNull()?.isScanning == true })
        // scan reports whether the picker took the code; asserting it here makes a rejected code
        // fail at once rather than as a later timeout.
        assertTrue(root.find(BarcodePicker::class.java).single().scan(code))
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == lands })
        // With the defaults, scanning code X must land on offerScanListFragment with sourceId X;
        // the third test expects productId p-4 on productOfferDetailsFragment instead.
        assertEquals(argument.second, StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString(argument.first))
        return activity
    }

    /**
     * Collects the coupon cards in the activity's view tree; it is called afresh each time because
     * the list may rebuild its views.
     */
    private fun cards(activity: FDHomeActivity) = (activity.window.decorView as ViewGroup).find(CouponView::class.java)

    @Test
    fun aKnownItemShowsItsOffersAndOneClipsAtTheServer() {
        val activity = scan("041234567890")
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil {
            StartPath.texts(activity).containsAll(listOf("1 coupon", "Sparkle", "$1.00 off", "Paper towels"))
        })
        // Exactly one card matches, so the single() calls below act on that card.
        assertEquals(listOf("Sparkle"), cards(activity).map { it.brand })

        cards(activity).single().requireViewById<View>(R.id.couponClipIcon).performClick()
        assertTrue(StartPath.idleUntil { "o-101" in standIn.claims })

        // A tap on the card opens its details.
        assertTrue(StartPath.idleUntil { cards(activity).isNotEmpty() })
        // Before this tap, the preceding wait makes sure the card is there again after the clip.
        cards(activity).single().requireViewById<View>(R.id.couponRoot).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerDetailsFragment })
        assertEquals("o-101", StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString("offerId"))
    }

    @Test
    fun anUnknownItemShowsThatNoOffersMatch() {
        val activity = scan("000000000000")
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil {
            StartPath.texts(activity).contains("No coupons match this item.")
        })
        assertTrue(cards(activity).isEmpty())
    }

    @Test
    fun aKnownItemWithoutOffersOpensItsProduct() {
        // A known code with no offers skips the list for the product's details, so both the
        // destination and the argument are overridden.
        val activity = scan("070000000012", R.id.productOfferDetailsFragment, "productId" to "p-4")
        assertTrue(StartPath.idleUntil { StartPath.texts(activity).containsAll(listOf("Morning Farms Large Eggs 12 ct", "\$2.99 / each")) })
    }
}
