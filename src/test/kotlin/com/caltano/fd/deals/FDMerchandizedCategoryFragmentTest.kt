/*
 * Opens the merchandized category screen in Robolectric by navigating straight to it with the
 * household category. It checks the screen's subcategories, products and offers, and what a
 * subcategory tap and an offer tap do. There is no rule here, so each test instance starts its own
 * backend server and stops it afterwards. textView finds views by their shown text, so hidden
 * copies never match.
 */
package com.caltano.fd.deals

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.caltano.fd.StartPath
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import launch.LaunchSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class FDMerchandizedCategoryFragmentTest {

    /**
     * Started at construction, so every test instance has its own server.
     */
    private val standIn = BackendStandIn().start()

    @After
    fun stop() = standIn.stop()

    private fun openHousehold(): FDHomeActivity {
        LaunchSettings(
            RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        ).onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        // Goes straight to the destination with its arguments instead of tapping through the deals
        // tab.
        StartPath.navHost(activity).navController.navigate(
            R.id.merchandizedCategoryFragment,
            bundleOf("categoryId" to "household", "renderingTemplate" to "MERCHANDIZED")
        )
        return activity
    }

    @Test
    fun categoryShowsItsSubcategoriesProductsAndOffersAndASubcategoryTapOpensThatCategory() {
        val activity = openHousehold()
        // The subcategory header and names, the product header and titles, and the two offer
        // descriptions of household.
        val household = listOf(
            "Shop by category", "Paper Goods", "Cleaning",
            "Products", "Sparkle Paper Towels 6 Roll", "Clorox Regular Bleach 81 oz",
            "Save \$1.00 on any Sparkle paper towels 6 roll", "Save 25% on Clorox bleach 81 oz",
        )
        assertTrue(StartPath.idleUntil { StartPath.texts(activity).containsAll(household) })
        // An offer from another category must not appear on this page.
        assertFalse(StartPath.texts(activity).toString(), "Buy 2 Doritos 9.25 oz, get 1 free" in StartPath.texts(activity))

        textView(activity.window.decorView, "Cleaning")!!.performClick()
        assertTrue(StartPath.idleUntil {
            // The destination stays the same; only its categoryId argument and its content switch
            // to the subcategory.
            StartPath.screen(activity)?.arguments?.getString("categoryId") == "cleaning" &&
                StartPath.texts(activity).containsAll(listOf("Clorox Regular Bleach 81 oz", "Save 25% on Clorox bleach 81 oz"))
        })
        assertEquals(R.id.merchandizedCategoryFragment, StartPath.destination(activity))
        // Household's other product and the subcategory header are gone from the cleaning page.
        assertFalse(StartPath.texts(activity).toString(), "Sparkle Paper Towels 6 Roll" in StartPath.texts(activity) || "Shop by category" in StartPath.texts(activity))
    }

    @Test
    fun anOfferTapOpensTheOffersDetails() {
        val activity = openHousehold()
        assertTrue(StartPath.idleUntil { textView(activity.window.decorView, "Save 25% on Clorox bleach 81 oz") != null })

        val offer = textView(activity.window.decorView, "Save 25% on Clorox bleach 81 oz")!!
        // The tap goes to the text or to its nearest ancestor with a click listener.
        generateSequence(offer as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerDetailsFragment })
        assertEquals("o-102", StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString("offerId"))
    }

    /**
     * Depth-first search for the first shown TextView with exactly that text; returns null when
     * none matches.
     */
    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { textView(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
