/*
 * Exercises CarouselCollectionAdView in an activity that uses the app theme. A stub logging
 * delegate records the impressions and bound ads the view reports. The collection helper builds a
 * carousel ad with a chosen number of cards, display time and status per card, and the pager and
 * dots extensions fetch the view's ViewPager2 and tab indicator. StartPath.settle lets time pass
 * so that pages lay out and rotation can step. The tests cover the card limit and status
 * filtering, when rotation runs, and how it stops and restarts as the view leaves and rejoins the
 * window. They also cover the indicator's minimum width and the flexbox layout manager's params.
 */
package com.caltano.framework.ads.ui.android

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.caltano.fd.StartPath
import com.caltano.framework.ads.android.view.AdsFlexboxLayoutManager
import com.caltano.framework.ui.android.CarouselTabIndicator
import com.familydollar.R
import com.google.android.flexbox.FlexboxLayoutManager
import logging.AdLoggingDelegate
import model.Ad
import model.AdContent
import model.CarouselAdContent
import model.CarouselCard
import model.CarouselCollectionAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The carousel's rules: its page count, when it turns on its own, its indicator's width; and the flexbox layout manager. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CarouselCollectionAdViewTest {

    /**
     * The theme is set on the activity before setup runs its lifecycle.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(R.style.Theme_FamilyDollarApp)
    }.setup().get()

    private val impressions = mutableListOf<String>()
    private val bound = mutableListOf<String>()

    /**
     * Each view gets a new delegate that appends to the shared lists. It is also made the content
     * view, so it is attached to the window.
     */
    private fun carousel() = CarouselCollectionAdView(activity).also {
        it._adLoggingDelegate = object : AdLoggingDelegate {
            override fun logImpression(id: String, adId: String, adType: String, provider: String, position: Int, inRotation: Boolean) {
                impressions += adId
            }

            override fun logAdBound(adId: String, adType: String, provider: String, referenceId: String?) {
                bound += adId
            }
        }
        activity.setContentView(it)
    }

    private fun collection(cards: Int, displayMillis: Long = 3000, status: (Int) -> String = { "ACTIVE" }) = Ad(
        CarouselCollectionAd("c-1", "house", "ACTIVE", (1..cards).map { n ->
            CarouselCard(CarouselAdContent("card-$n", "house", status(n), "http://127.0.0.1:1/card-$n.png", "Card $n"), "slot-$n", displayMillis, 320, 160)
        }),
        "carousel"
    )

    private val CarouselCollectionAdView.pager get() = requireViewById<ViewPager2>(R.id.carouselViewPager)
    private val CarouselCollectionAdView.dots get() = requireViewById<CarouselTabIndicator>(R.id.carouselTabLayout)

    @Test
    fun pagesLoopOverAtMostTenCardsAndNoneCollapsesTheCarousel() {
        val view = carousel()
        view.setResolvableAd(collection(12))
        StartPath.settle(200)
        // The adapter reports Int.MAX_VALUE items so the pages loop. With 12 cards only 10 get a
        // dot.
        assertEquals(Int.MAX_VALUE, view.pager.adapter!!.itemCount)
        assertEquals(10, view.dots.tabCount)
        // The starting item is a multiple of 10, which lands on the first card. That matches the
        // card-1 impression checked next.
        assertEquals(0, view.pager.currentItem % 10)
        assertTrue(view.pager.isUserInputEnabled)
        assertTrue(impressions.toString(), "card-1" in impressions)

        // Card 2 is blocked and cards 1 and 3 are deferred, so no card is left to show.
        view.setResolvableAd(collection(3) { n -> if (n == 2) AdContent.STATUS_BLOCKED else AdContent.STATUS_DEFERRED })
        assertEquals(0, view.pager.adapter!!.itemCount)
        assertEquals(0, view.dots.tabCount)
        // With no card to show, the view collapses to zero height.
        assertEquals(0, view.layoutParams.height)
        StartPath.settle(200) // the pages still attached are laid out with no card left
    }

    @Test
    fun rotationRunsOnlyForSeveralCardsWithAPositiveDelay() {
        val view = carousel()
        view.setResolvableAd(collection(1))
        // A single card neither rotates nor accepts swipes.
        assertFalse(view.rotating)
        assertFalse(view.pager.isUserInputEnabled)

        view.setResolvableAd(collection(2, displayMillis = 0))
        StartPath.settle(300)
        // Two cards with zero display time stay still, even after 300 ms.
        assertFalse(view.rotating)

        view.setResolvableAd(collection(3, displayMillis = 1000))
        val first = view.pager.currentItem
        // Three cards at 1000 ms start rotating at once, and 1500 ms later the pager has moved on.
        assertTrue(view.rotating)
        StartPath.settle(1500)
        assertNotEquals(first, view.pager.currentItem)
    }

    @Test
    fun offTheWindowTheCarouselStopsRotatingAndBackOnItRotatesWithoutLoggingItsAdsAgain() {
        val view = carousel()
        view.setResolvableAd(collection(3, displayMillis = 1000))
        assertTrue(view.rotating)
        // This is a copy of the bound ids after the first bind, and it includes the collection id
        // c-1.
        val logged = bound.toList()
        assertTrue(logged.toString(), "c-1" in logged)

        // Replacing the content view detaches the carousel, which stops its rotation.
        activity.setContentView(View(activity))
        assertFalse(view.rotating)
        activity.setContentView(view)
        assertTrue(view.rotating)
        // Reattaching resumes rotation, but no further bound ads are reported.
        assertEquals(logged, bound)
    }

    @Test
    fun indicatorIsAtLeast155DpWide() {
        val view = carousel()
        val density = activity.resources.displayMetrics.density
        // 10 px is below the 155 dp minimum, which is 310 px at the xhdpi density of 2.0.
        view.setIndicatorWidth(10)
        assertEquals((155 * density).toInt(), view.dots.minimumWidth)
        // A width above the minimum is used as given.
        view.setIndicatorWidth(1000)
        assertEquals(1000, view.dots.minimumWidth)
    }

    @Test
    fun flexboxLayoutManagerBuildsWithAContextAndWrapsAnyLayoutParams() {
        val manager = AdsFlexboxLayoutManager(activity)
        RecyclerView(activity).layoutManager = manager
        // Plain ViewGroup params come back as flexbox params that keep the given width of 10.
        val params = manager.generateLayoutParams(ViewGroup.LayoutParams(10, 20))
        assertTrue(params is FlexboxLayoutManager.LayoutParams)
        assertEquals(10, params.width)
    }
}
