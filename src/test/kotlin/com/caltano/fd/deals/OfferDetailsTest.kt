/*
 * Opens offer details the way a shopper does: home, then the Deals tab, then a tap on a card. It
 * checks the screen's texts, the clip button's sequence of texts and the claims the server
 * records. RunningStandIn gives each test a server, and the standIn getter reads it through the
 * rule, so a server replaced mid-test is the one checked. openOffer's beforeTap hook lets a test
 * act between the list loading and the tap, and pullDown drives the refresh through real touches.
 */
package com.caltano.fd.deals

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import com.caltano.fd.home.FDHomeActivity
import com.caltano.framework.ads.android.OfferView
import com.familydollar.R
import com.google.android.material.button.MaterialButton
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
import server.BackendStandIn

/** Offer details, reached by tapping an offer card of the Deals tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OfferDetailsTest {
    /**
     * The rule owns the server for each test. The no-network test swaps in a new one through
     * running.standIn.
     */
    @get:Rule
    val running = RunningStandIn()
    private val standIn get() = running.standIn

    /** Home → the Deals tab → a tap on the card of [offerId]; [beforeTap] runs once the card shows. */
    private fun openOffer(offerId: String, beforeTap: () -> Unit = {}): FDHomeActivity {
        // Written before the activity is built so the flag is already stored when the activity
        // starts. The next wait checks that home is reached.
        LaunchSettings(
            RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        ).onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        // The bottom navigation item shares the destination's id, so clicking it switches to the
        // Deals tab.
        activity.requireViewById<View>(R.id.fdDealsFragment).performClick()
        // Waits for a bound card with this offer, not just any card, since the list fills
        // asynchronously.
        assertTrue(StartPath.idleUntil {
            (activity.window.decorView as ViewGroup).find(OfferView::class.java).any { it.offer?.offerId == offerId }
        })
        // Runs after the list has loaded but before the details are fetched. The no-network test
        // stops the server here.
        beforeTap()
        (activity.window.decorView as ViewGroup).find(OfferView::class.java).first { it.offer?.offerId == offerId }.performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerDetailsFragment })
        return activity
    }

    /**
     * Looked up on each call, so it always finds the button of the screen showing now.
     */
    private fun clipButton(activity: FDHomeActivity) = activity.requireViewById<MaterialButton>(R.id.offerDetailsClipButton)

    /** The texts the clip button shows from now on. */
    private fun clipTexts(activity: FDHomeActivity) = mutableListOf<String>().also { seen ->
        clipButton(activity).addTextChangedListener(object : TextWatcher {
            // Only afterTextChanged records, so each text change adds exactly one entry, holding
            // the full new text.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                seen += s.toString()
            }
        })
    }

    @Test
    fun theTappedOfferShowsAsServedAndItsClipGoesLoadingThenClippedAtTheServer() {
        val activity = openOffer("o-201")
        val expected = listOf(
            "Expiring", "Buy 2 get 1", "Doritos", "Expires 12/31", "Buy 2 Doritos 9.25 oz, get 1 free",
            "See all Snacks coupons", "Scan item", "Limit one per transaction.", "Clip"
        )
        // Waits for all of the offer's fields as served, including the initial "Clip" label.
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil { StartPath.texts(activity).containsAll(expected) })

        // The watcher is attached only after the initial texts show, so seen holds only what the
        // click caused.
        val seen = clipTexts(activity)
        clipButton(activity).performClick()

        assertTrue(StartPath.idleUntil { "o-201" in standIn.claims && clipButton(activity).text.toString() == "Clipped" })
        // Exactly one text in between, with no repeats and no flash back to "Clip".
        assertEquals(listOf("Clipping…", "Clipped"), seen)
        // Once clipped, the button stays disabled, so it cannot send a second clip.
        assertFalse(clipButton(activity).isEnabled)

        // "See all" opens the coupons of the offer's category.
        activity.requireViewById<View>(R.id.offerDetailsSeeAllCta).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerCategoriesFragment })
        // The category is handed over under the key "category", with the offer's category id as
        // its value.
        assertEquals("snacks", StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString("category"))
    }

    @Test
    fun aClipTheServerRefusesShowsTheErrorStateAndTheServersWords() {
        val activity = openOffer("o-101")
        assertTrue(StartPath.idleUntil { StartPath.texts(activity).containsAll(listOf("Sparkle", "Clip")) })
        // Clipped meanwhile elsewhere: the server refuses this clip.
        standIn.claims["o-101"] = "2026-01-01T00:00:00Z"

        // The claim already exists for o-101, so this clip is refused by the server.
        clipButton(activity).performClick()

        // After the refusal the button is enabled again, so the shopper can retry.
        assertTrue(StartPath.idleUntil { clipButton(activity).text.toString() == "Not clipped" })
        assertTrue(clipButton(activity).isEnabled)
        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil { "Offer o-101 already claimed" in StartPath.texts(activity) })
        // The refused clip adds no claim: the key set is still only the one seeded above.
        assertEquals(listOf("o-101"), standIn.claims.keys.toList())
    }

    /** A finger's pull down the screen. */
    private fun pullDown(view: View) {
        // One downTime for the whole gesture, with each event stamped at the current time.
        val time = SystemClock.uptimeMillis()
        // Each event is recycled right after dispatch, since MotionEvent.obtain takes it from a
        // shared pool.
        fun touch(action: Int, y: Float) = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, view.width / 2f, y, 0)
            .also { view.dispatchTouchEvent(it); it.recycle() }
        // Down at y 100, twenty moves of 40 px reaching 100 + 20 × 40 = 900, then up at 900.
        touch(MotionEvent.ACTION_DOWN, 100f)
        (1..20).forEach { touch(MotionEvent.ACTION_MOVE, 100f + it * 40f) }
        touch(MotionEvent.ACTION_UP, 900f)
        // The pull shows the spinner; the end of its settle animation (which Robolectric does not
        // draw) tells the layout's listener, as done here.
        assertTrue((view as SwipeRefreshLayout).isRefreshing)
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh() on it.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(view) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
    }

    @Test
    fun withNoNetworkTheFetchFailsWithItsDialogAndAPullRefreshesOnceItIsBack() {
        // The port is saved so the new server listens where the app already sends its requests.
        val port = standIn.port
        val activity = openOffer("o-201") { standIn.stop() }

        assertTrue(StartPath.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        // Only the first two dialog texts are compared; anything after them, such as buttons, is
        // ignored.
        assertEquals(
            listOf("This coupon could not be loaded", "Pull down to try again."),
            StartPath.visibleTexts(dialog.window!!.decorView).take(2)
        )
        val refresh = activity.requireViewById<SwipeRefreshLayout>(R.id.offerDetailsSwipeRefreshLayout)
        // The failed fetch leaves no spinner running, and none of the offer's fields are shown.
        assertFalse(refresh.isRefreshing)
        assertFalse("Doritos" in StartPath.texts(activity))

        dialog.dismiss()
        // A new server on the same port. The rule's field is replaced so that standIn and cleanup
        // use it.
        running.standIn = BackendStandIn(port).start()
        pullDown(refresh)

        assertTrue(StartPath.texts(activity).toString(), StartPath.idleUntil { StartPath.texts(activity).containsAll(listOf("Doritos", "Clip")) })
        // After a successful refresh the spinner stops.
        assertFalse(refresh.isRefreshing)
    }
}
