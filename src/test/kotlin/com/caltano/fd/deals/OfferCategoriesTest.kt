/*
 * Opens a category's offers screen in Robolectric by setting the home store and then navigating to
 * the screen with a category argument. It checks the coupon cards, their clip states, sorting, and
 * the messages for no coupons, a refused category and a lost connection. Clip states are read both
 * from each CouponView's stateType, where 0 is unclipped and 1 is clipped, and from the fragment
 * presenter's events. The RunningStandIn rule holds the backend server, and its claims map shows
 * which clips reached it.
 */
package com.caltano.fd.deals

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import com.caltano.fd.coupon.CouponView
import com.caltano.fd.home.FDHomeActivity
import com.caltano.framework.ads.android.OfferView
import com.familydollar.R
import com.google.android.material.bottomsheet.BottomSheetDialog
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
import org.robolectric.shadows.ShadowDialog

/** A category's offers (OfferCategoriesFragment), opened through the host's navigation graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OfferCategoriesTest {
    @get:Rule
    val running = RunningStandIn()
    /**
     * A getter, so it reads whichever server the rule holds.
     */
    private val standIn get() = running.standIn

    private fun openCategory(category: String, homeStoreId: String? = null): FDHomeActivity {
        val settings = RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        LaunchSettings(settings).onboardingSeen = true
        // With a null id, putString removes the key, so the launch has no home store.
        settings.edit().putString(HomeViewModel.HOME_STORE_ID, homeStoreId).apply()
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        // Navigates directly, passing the category as the screen's argument; no tap path is
        // exercised.
        StartPath.navHost(activity).navController.navigate(R.id.offerCategoriesFragment, bundleOf("category" to category))
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerCategoriesFragment })
        return activity
    }

    private fun cards(activity: FDHomeActivity) = (activity.window.decorView as ViewGroup).find(CouponView::class.java)

    private fun brands(activity: FDHomeActivity) = cards(activity).map { it.brand }

    /**
     * Throws if the current screen is not an OfferCategoriesFragment.
     */
    private fun presenter(activity: FDHomeActivity) = (StartPath.screen(activity) as OfferCategoriesFragment).presenter

    /**
     * The title of the latest dialog, taken only while it is still showing and read from the
     * AppCompat alert title view.
     */
    private fun shownDialogTitle(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    @Test
    fun theCategoryShowsTheServedCouponsAndAdsAndAClipGoesLoadingThenClipped() {
        val activity = openCategory("household")

        // Household's two offers, in the server's ranking, between the category page's ads.
        assertTrue(StartPath.idleUntil { brands(activity) == listOf("Sparkle", "Clorox") })
        val root = activity.window.decorView as ViewGroup
        // A single offer ad, for o-102, sits among the category page's ads.
        assertEquals(listOf("o-102"), root.find(OfferView::class.java).map { it.offer?.offerId })
        assertTrue(root.find(ImageView::class.java).any { it.contentDescription == "Household brands" })

        // Subscribed before the tap so that the loading event is recorded.
        val events = presenter(activity).events().test()
        val sparkle = cards(activity).first { it.brand == "Sparkle" }
        assertEquals(0, sparkle.stateType)
        sparkle.requireViewById<View>(R.id.couponClipIcon).performClick()

        assertTrue(StartPath.idleUntil { cards(activity).first { it.brand == "Sparkle" }.stateType == 1 })
        // States for o-101 only: 2, loading, then 1, clipped.
        assertEquals(listOf(2, 1), events.values().mapNotNull { it.offerStateChange?.takeIf { c -> c.offerId == "o-101" }?.state })
        assertEquals(setOf("o-101"), standIn.claims.keys)
        // A clipped card takes no second clip.
        assertFalse(cards(activity).first { it.brand == "Sparkle" }.requireViewById<View>(R.id.couponClipIcon).isEnabled)
    }

    @Test
    fun aClipOfAnOfferClaimedElsewhereIsRefusedByTheServerAndTheCardShowsItClipped() {
        val activity = openCategory("household")
        assertTrue(StartPath.idleUntil { brands(activity) == listOf("Sparkle", "Clorox") })
        // The claim is seeded straight into the server before the tap, so the app's clip meets an
        // offer that is already claimed.
        standIn.claims["o-102"] = "2026-01-01T00:00:00Z"
        val events = presenter(activity).events().test()

        cards(activity).first { it.brand == "Clorox" }.requireViewById<View>(R.id.couponClipIcon).performClick()

        assertTrue(StartPath.idleUntil { cards(activity).first { it.brand == "Clorox" }.stateType == 1 })
        // The refusal still ends in the clipped state, not an error.
        assertEquals(listOf(2, 1), events.values().mapNotNull { it.offerStateChange?.state })
        // The server's seeded claim is left as it was.
        assertEquals("2026-01-01T00:00:00Z", standIn.claims["o-102"])
    }

    @Test
    fun aSortPickedOnTheHostsSheetReordersTheCards() {
        val activity = openCategory("household")
        assertTrue(StartPath.idleUntil { brands(activity) == listOf("Sparkle", "Clorox") })

        // The sort sheet is opened by the host activity's presenter, not by the fragment's.
        activity.presenter.onSortRequested(1)
        assertTrue(StartPath.idleUntil { ShadowDialog.getLatestDialog() is BottomSheetDialog })
        // Picks the descending value option on the sheet.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sortLayoutRadioButtonDescendingValue)!!.performClick()

        // "Most savings": the offers by their rank in that sort dimension.
        assertTrue(brands(activity).toString(), StartPath.idleUntil { brands(activity) == listOf("Clorox", "Sparkle") })
    }

    @Test
    fun noCouponsARefusedCategoryAndNoInternetEachTellTheShopper() {
        // Home store 1001: the cookies offer is another store's.
        var activity = openCategory("cookies", homeStoreId = "1001")
        // The empty-state message names the category.
        assertTrue(StartPath.idleUntil { "No coupons found in cookies" in StartPath.visibleTexts(activity.window.decorView) })
        assertEquals(emptyList<CouponView>(), cards(activity))

        // A category the server does not know brings up the generic error dialog.
        activity = openCategory("no-such-category")
        assertTrue(StartPath.idleUntil { shownDialogTitle() == "Something went wrong" })

        // With the server stopped, the household load fails as a lost connection and shows no
        // cards.
        standIn.stop()
        activity = openCategory("household")
        assertTrue(StartPath.idleUntil { shownDialogTitle() == "No internet connection" })
        assertEquals(emptyList<CouponView>(), cards(activity))
    }
}
