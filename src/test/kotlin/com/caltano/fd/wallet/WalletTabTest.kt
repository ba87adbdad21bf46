/*
 * Drives the home activity's wallet tab under Robolectric at a fixed phone-sized screen. Tests
 * sign in through the identity data source and clip offers through the offer data source, then
 * assert on visible texts and follow taps to the next destination. Every test relies on the
 * RunningStandIn rule and on start having run before openWallet launches the activity. The tap and
 * find helpers walk a RecyclerView one row at a time, because RecyclerView binds only rows near
 * the screen. Navigation is checked by polling with StartPath.idleUntil rather than asserting
 * right after a click.
 */
package com.caltano.fd.wallet

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cf.ScreenNavigator
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import launch.LaunchSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The Wallet tab of the launcher's bottom navigation, its clipped coupons and the rewards sheet, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WalletTabTest {
    @get:Rule
    val running = RunningStandIn()
    private lateinit var activity: FDHomeActivity
    /**
     * A getter rather than a stored value, so each access reaches the Koin instance current for
     * the running test instead of one captured when the test object was built.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun start() {
        // Writes the onboarding flag into the same preferences file LaunchSettings reads, before
        // any test launches the activity.
        LaunchSettings(RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        // Resolved once here and discarded, so ScreenNavigator is created before openWallet starts
        // the activity.
        koin.get<ScreenNavigator>()
    }

    private fun openWallet() {
        // Assigns activity, which shows, tap and find all read, so this must run before any of
        // them.
        activity = StartPath.openTab(R.id.walletFragment)
    }

    private fun shows(vararg texts: String) = StartPath.shows(activity, *texts)

    /** Scrolls [listId] of the current screen until a view showing [text] is on screen, and taps it (or its clickable parent). */
    private fun tap(text: String, listId: Int = R.id.contents) {
        // Looks up listId in the fragment StartPath reports as current; the !! turns a missing
        // screen or adapter into an immediate failure.
        val list = StartPath.screen(activity)!!.requireView().requireViewById<RecyclerView>(listId)
        for (position in 0 until list.adapter!!.itemCount) {
            // Scrolling to one position at a time and settling lets RecyclerView bind that row
            // before the search, and the loop stops at the first position where the text is found.
            list.scrollToPosition(position)
            StartPath.settle(100)
            val view = list.find(text) ?: continue
            // Climbs from the matched text view through its parents to the first one with a click
            // listener, so a label inside a clickable row taps the row; first throws if no view in
            // the chain is clickable.
            return generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.let { it.performClick(); StartPath.settle(300) }
        }
        // Reached only when no position ever held a shown view with exactly this text.
        throw AssertionError("No $text")
    }

    /**
     * Depth-first search that needs the whole text to match exactly and the view to be shown, so
     * hidden copies and partial matches are ignored; a leaf that is not a TextView returns null.
     */
    private fun View.find(text: String): View? = if (this is TextView && this.text?.toString() == text && isShown) this
        else (this as? android.view.ViewGroup)?.let { (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) } }
    /**
     * blockingGet waits for sign-in to finish, so the session exists before the wallet opens.
     */
    private fun signIn() = koin.get<IdentityDataSource>().signIn("pat@example.com", "Coupons#2026").blockingGet()

    @Test
    fun signedInWalletShowsClippedOffersProgressAndSortedList() {
        signIn()
        // Both offers are clipped and awaited before the wallet opens, so the header can read a
        // count of 2.
        listOf("o-101", "o-202").forEach { koin.get<OfferDataSource>().claimOffer(it).blockingAwait() }
        openWallet()
        // Lifetime savings and used: the redeemed o-301 ($5.00); unused: the two clipped ($1.00 + $3.00).
        assertTrue(shows("\$5.00", "•••• 0001", "\$4.00", "Clipped coupons (2)", "Sparkle", "Oreo"))
        tap("View all clipped coupons")
        assertTrue(StartPath.idleUntil { StartPath.screen(activity) is ClaimedOffersFragment })
        assertTrue(shows("2 coupons", "\$4.00", "All"))
        // A lambda rather than a value, so each call reads the screen afresh and keeps only the
        // two brand labels in on-screen order, ready to compare before and after sorting.
        val brands = { StartPath.texts(activity).filter { it == "Sparkle" || it == "Oreo" } }
        assertEquals(listOf("Sparkle", "Oreo"), brands())
        tap("Sort by", R.id.claimedOffersRecyclerView)
        // The sort options live in a dialog rather than the list, so the radio button is found
        // through the latest dialog that ShadowDialog recorded.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sortLayoutRadioButtonDescendingValue)!!.performClick()
        // Polled, because the reorder is not assumed to have finished within the tap's own settle.
        assertTrue(StartPath.idleUntil { brands() == listOf("Oreo", "Sparkle") })
    }

    @Test
    fun cardOpensRewardsSheetAndRedeemedListOpensDetails() {
        signIn()
        openWallet()
        assertTrue(shows("•••• 0001", "Redeemed coupons (1)", "Store"))
        tap("•••• 0001")
        // The card opens a dialog, and the test waits until that dialog's id field shows the card
        // number with a space in it.
        assertTrue(StartPath.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.walletRewardsId)?.text?.toString() == "4000 0001" })
        // Closes the sheet so the flow continues on the wallet screen itself.
        ShadowDialog.getLatestDialog().dismiss()
        tap("View all redeemed coupons")
        assertTrue(StartPath.idleUntil { StartPath.screen(activity) is FDRedeemedOffersFragment } && shows("Store"))
        // The redeemed list has its own RecyclerView id, so the default contents id would not find
        // this row.
        tap("Store", R.id.offersTabList)
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerDetailsFragment })
    }

    @Test
    fun emptyWalletLeadsToDeals() {
        signIn()
        openWallet()
        // With nothing clipped, the empty state and its call to action are shown in place of the
        // clipped list.
        assertTrue(shows("You have no clipped coupons", "Clip coupons"))
        tap("Clip coupons")
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.fdDealsFragment })
    }

    @Test
    fun signedOutShowsLogInRow() {
        // No signIn call here, so the wallet renders its signed-out row.
        openWallet()
        assertTrue(shows("Log in to see your wallet", "Log in", "Sign up"))
        tap("Log in")
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.loginFragment })
    }
}
