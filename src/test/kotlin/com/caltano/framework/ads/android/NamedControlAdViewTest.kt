/*
 * Binds named control ads to a NamedControlAdView and checks how the control string picks the view
 * type and the offer title. It also checks that the tile's layout follows the type on each rebind.
 * Small anonymous objects build the placement wrapper and the named control placement, so each
 * bind differs only in the control name.
 */
package com.caltano.framework.ads.android

import android.widget.TextView
import com.caltano.framework.domain.ads.AdPlacement
import com.caltano.framework.domain.ads.AdPlacementWrapper
import com.caltano.framework.domain.ads.NamedControlAdPlacement
import com.familydollar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The control type a named control ad gets from its control name, and what the tile then shows. */
@RunWith(RobolectricTestRunner::class)
class NamedControlAdViewTest {

    private fun placed(placement: AdPlacement) = object : AdPlacementWrapper {
        override fun getPlacementId() = "slot-1"
        override fun getPlacement() = placement
    }

    /**
     * The ad and impression ids are derived from the name, so each control gets its own ids.
     */
    private fun control(name: String) = object : NamedControlAdPlacement {
        override fun getControl() = name
        override fun getAdId() = "ad-$name"
        override fun getAdImpressionId() = "imp-$name"
    }

    @Test
    fun theControlNameChoosesTheTypeAndItsTitle() {
        val view = NamedControlAdView(RuntimeEnvironment.getApplication())
        // This is a lambda, so the title is read again after each bind instead of once.
        val title = { view.requireViewById<TextView>(R.id.offerTitle).text.toString() }

        view.bindAd(placed(control("ViewAllCoupons")))
        // The two known names map to types 1 and 2. Both show their title in the shared offerTitle
        // view.
        assertEquals(1, view.viewType)
        assertEquals("View all coupons", title())

        view.bindAd(placed(control("ViewAllCategories")))
        assertEquals(2, view.viewType)
        assertEquals("View all categories", title())

        // Any other name, an empty one too, is the rewards preview, with the rewards tile in place.
        view.bindAd(placed(control("")))
        assertEquals(3, view.viewType)
        assertEquals("Your rewards", title())
        assertEquals(true, view.findViewById<android.view.View>(R.id.layoutFdRewards) != null)

        // Back to a "view all" type swaps the rewards layout out again.
        view.bindAd(placed(control("ViewAllCoupons")))
        assertEquals(null, view.findViewById<android.view.View>(R.id.layoutFdRewards))
    }

    @Test
    fun anAdThatIsNoNamedControlIsRefusedAndTheTileKeepsItsType() {
        val view = NamedControlAdView(RuntimeEnvironment.getApplication())
        view.bindAd(placed(control("ViewAllCategories")))
        val other = object : AdPlacement {
            override fun getAdId() = "ad-offer"
            override fun getAdImpressionId() = "imp-offer"
        }
        // Only a NamedControlAdPlacement is accepted. The refused bind leaves viewType at 2, from
        // the ViewAllCategories bind above.
        assertThrows(IllegalArgumentException::class.java) { view.bindAd(placed(other)) }
        assertEquals(2, view.viewType)
    }
}
