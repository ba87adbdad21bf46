/*
 * Runs OfferCategoryDetailsFragment and its FD variant in a bare AppCompatActivity and drives them
 * with real taps, clicks and host presenter calls. It checks the visible texts, the offer cards
 * and the claims recorded by BackendStandIn. Each test gets its own server, created with the
 * instance and stopped in stop(). host() builds the activity before each test, and open() attaches
 * the fragment synchronously so a test can poll its view at once. Loads are asynchronous, so every
 * check polls with StartPath.idleUntil. The private find walks the whole decor view tree on each
 * call.
 */
package com.caltano.fd.deals

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.StartPath
import com.caltano.fd.home.HomeContract
import com.caltano.feature.offers.android.ui.OfferView
import com.familydollar.R
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn

/**
 * The category details screen (no action of the app leads to it yet), in a plain host with the
 * app's theme, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OfferCategoryDetailsFragmentTest {

    /**
     * Started when JUnit constructs the instance, so each test method talks to a fresh server. The
     * last test stops it early so that later loads fail.
     */
    private val standIn = BackendStandIn().start()
    private lateinit var activity: AppCompatActivity

    @Before
    fun host() {
        // The theme is set on the not-yet-created activity so it is in place before setup() runs
        // onCreate. Views the fragments inflate later then resolve the app's attributes.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_FamilyDollarApp)
        activity = controller.setup().get()
    }

    @After
    fun stop() = standIn.stop()

    /**
     * Arguments go through OfferCategoryDetailsArgs.toBundle(), the bundle the fragment reads.
     * commitNow attaches the view before this returns, so callers can call requireView() right
     * away.
     */
    private fun open(categoryId: String = "household", name: String = "Household"): OfferCategoryDetailsFragment {
        val fragment = OfferCategoryDetailsFragment().apply {
            arguments = OfferCategoryDetailsArgs(categoryName = name, categoryId = categoryId).toBundle()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Collects texts from the whole window, not only the fragment, so sheets and rows outside its
     * view count too.
     */
    private fun texts() = StartPath.visibleTexts(activity.window.decorView)

    /**
     * Queried afresh on every call, because rebinding and sorting can replace or reorder the card
     * views.
     */
    private fun offerCards() = activity.window.decorView.find(OfferView::class.java)

    @Test
    fun showsTheCategoriesAndOffersAndSwitchesCategorySortsAndClips() {
        open()
        // texts().toString() is the failure message, so a failed wait prints what the screen
        // showed.
        assertTrue(texts().toString(), StartPath.idleUntil {
            texts().containsAll(listOf("Household", "Snacks", "Beauty", "2 coupons", "Sort by", "Sparkle", "Clorox"))
        })
        // The category is also checked by its accessibility label, which is not among the visible
        // texts.
        assertTrue(activity.window.decorView.find(View::class.java).any { it.contentDescription == "Household deals" })

        // A tap on "Snacks" in the slider slides it to the middle, which selects it and loads its offers.
        val snacks = activity.window.decorView.find(TextView::class.java).single { it.text == "Snacks" }
        // The slider is a RecyclerView, so the tap goes through its touch handling rather than a
        // click listener.
        val slider = activity.requireViewById<RecyclerView>(R.id.text_item_horizontal_recycler)
        tap(slider, snacks)
        assertTrue(texts().toString(), StartPath.idleUntil { texts().containsAll(listOf("Doritos", "Oreo", "2 coupons")) })
        // The Household offer is gone, so switching replaces the list instead of adding to it.
        assertFalse(texts().toString(), "Sparkle" in texts())

        // "Sort by" opens the host's sort sheet; the order chosen there re-sorts the offers.
        val host = GlobalContext.get().get<HomeContract.Presenter>()
        // Subscribed before the click, because the TestObserver records only events emitted after
        // it subscribes.
        val hostEvents = TestObserver<HomeContract.Event>().also { host.eventObservable().subscribe(it) }
        activity.window.decorView.find(TextView::class.java).single { it.text == "Sort by" }.performClick()
        // single() also fails if the click emitted more than one event.
        assertEquals(1, hostEvents.values().single().sortSheetType)
        assertEquals(listOf("o-201", "o-202"), offerCards().map { it.offerId })
        // The order is given to the host presenter as if chosen on the sheet. "MostSavings" flips
        // o-201, o-202 to o-202, o-201.
        host.sortOffers("MostSavings")
        assertTrue(StartPath.idleUntil { offerCards().map { it.offerId } == listOf("o-202", "o-201") })

        // Clipping: the card goes through clipping to clipped, and the stand-in keeps the clip.
        val doritos = offerCards().single { it.offerId == "o-201" }
        // The card's state before the click, compared with the state it reaches after the clip.
        assertEquals(1, doritos.state)
        doritos.requireViewById<View>(R.id.swiftlyOffersOfferCTA).performClick()
        // The card is looked up again on every poll, since the list can rebind it while clipping.
        assertTrue(StartPath.idleUntil { offerCards().single { it.offerId == "o-201" }.state == 3 })
        assertTrue(standIn.claims.toString(), "o-201" in standIn.claims)
    }

    @Test
    fun theSecondOfferBringsTheSortRowAndTheListStaysConsistent() {
        // Snacks has no ads, so no full refresh hides what the offers' own notifications said.
        val fragment = open("snacks", "Snacks")
        // The adapter is taken before any offers arrive, so every later notification is seen.
        val adapter = fragment.requireView().requireViewById<RecyclerView>(R.id.offerCategoryDetailsOffersRecycler).adapter!!
        // notified replays the adapter's notifications: inserts add, removes subtract, onChanged
        // resets to the real count. For example, 0 then an insert of 1 sort row and 2 offers gives
        // 3, matching an itemCount of 3.
        var notified = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notified = adapter.itemCount
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notified += itemCount
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notified -= itemCount
            }
        })
        assertTrue(texts().toString(), StartPath.idleUntil { texts().containsAll(listOf("Sort by", "Doritos", "Oreo", "2 coupons")) })
        // Equal counts mean every change in size was announced. An insert made without a
        // notification leaves notified below itemCount.
        assertEquals("rows notified", adapter.itemCount, notified)
    }

    @Test
    fun theCardShowsItsActionOnlyInTheStatesThatHaveOne() {
        // A standalone card needs neither the server nor a fragment; applyState alone drives the
        // CTA.
        val card = OfferView(activity)
        activity.setContentView(card)
        val cta = card.requireViewById<View>(R.id.swiftlyOffersOfferCTA)
        // Pairs of state and whether the CTA is visible. The final 3 after 0 checks that the CTA
        // comes back after being hidden.
        for ((state, shown) in listOf(1 to true, 4 to false, 2 to true, 3 to true, 5 to false, 6 to true, 0 to false, 3 to true)) {
            card.applyState(nextState = state)
            assertEquals("state $state", shown, cta.visibility == View.VISIBLE)
        }
    }

    @Test
    fun theLibraryVersionShowsTheOffersAndTheScreenTellsOfAServerItCannotReach() {
        val fd = FDOfferCategoryDetailsFragment().apply {
            arguments = OfferCategoryDetailsArgs(categoryName = "Beauty", categoryId = "beauty").toBundle()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fd).commitNow()
        // The Kotlin "\$" escape makes the expected text a literal "$5.00 off".
        assertTrue(texts().toString(), StartPath.idleUntil { "Store" in texts() && "\$5.00 off" in texts() })
        // The FD fragment is removed so that texts() no longer includes its offers when the next
        // screen is checked.
        activity.supportFragmentManager.beginTransaction().remove(fd).commitNow()

        // With the server stopped, the next fragment's requests fail and its error paths are
        // exercised.
        standIn.stop()
        open("snacks", "Snacks")
        assertTrue(StartPath.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(StartPath.visibleTexts(dialog.window!!.decorView).contains("No internet connection"))
        assertTrue(texts().toString(), "Categories could not be loaded. Tap to refresh." in texts())
        // No cards at all, so the failure shows no stale offers.
        assertEquals(0, activity.window.decorView.find(OfferView::class.java).size)
    }

    /** A finger's tap on [target], a child of [list]: down and up at its middle. */
    private fun tap(list: RecyclerView, target: View) {
        // Both positions are in window coordinates. Their difference is the target's offset inside
        // the list, which is the frame the list's events use.
        val at = IntArray(2).also(target::getLocationInWindow)
        val listAt = IntArray(2).also(list::getLocationInWindow)
        // For example, a target at window x 300 and 100 wide, in a list at x 16, gives 300 - 16 +
        // 50 = 334.
        val x = (at[0] - listAt[0] + target.width / 2).toFloat()
        val y = (at[1] - listAt[1] + target.height / 2).toFloat()
        val time = SystemClock.uptimeMillis()
        // Down and up at the same point 50 ms apart, far below the long-press timeout, so the pair
        // reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Pre-order search that includes the receiver itself, so find on the decor view can return the
     * root too.
     */
    private fun <T : View> View.find(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).find(type) } } ?: emptyList())
}
