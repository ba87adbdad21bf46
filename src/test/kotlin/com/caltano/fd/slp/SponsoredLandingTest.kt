/*
 * Hosts FDSponsoredLandingFragment alone in a NavHostFragment inside a themed AppCompatActivity.
 * The hand-built graph sends the page's two actions to empty Fragment destinations, so a tap is
 * checked only through the resulting destination and its arguments. The page id passed to open
 * selects which page the server under running.standIn returns. Compose content is read through its
 * semantics tree: nodes gathers every RootForTest in the window, texts and hearts read its Text
 * and ContentDescription, and tap calls a node's OnClick action directly. View-based parts are
 * read with StartPath.visibleTexts and clicked as ordinary views.
 */
package com.caltano.fd.slp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import com.familydollar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The sponsored landing page (no screen leads to it yet), hosted alone in a graph with its two actions, with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SponsoredLandingTest {
    @get:Rule
    val running = RunningStandIn()

    /**
     * Set by open; helpers that read the window need open to run first.
     */
    private lateinit var activity: AppCompatActivity

    /**
     * Returns the controller so that a test can check where a tap navigated and with which
     * arguments.
     */
    private fun open(pageId: String): NavController {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() so the themed views inflate correctly.
        controller.get().setTheme(R.style.Theme_FamilyDollarApp)
        activity = controller.setup().get()
        val host = NavHostFragment()
        // commitNow makes the host's navController available right away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val navController = host.navController
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        fun destination(id: Int, type: Class<out Fragment>) = FragmentNavigator.Destination(fragments).apply { this.id = id; className = type.name }
        // The bundle becomes the start destination's arguments; analyticsScreenName is derived
        // from the id, so "slp-snacks" gives "slp_slp-snacks".
        navController.setGraph(NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(destination(R.id.sponsoredLandingFragment, FDSponsoredLandingFragment::class.java).apply {
                // Both actions target ids that are added below as empty Fragment destinations, so
                // the page's navigation resolves without the real detail screens.
                putAction(R.id.sponsoredLandingToProductDetail, NavAction(R.id.productOfferDetailsFragment))
                putAction(R.id.sponsoredLandingToOfferDetail, NavAction(R.id.offerDetailsFragment))
            })
            addDestination(destination(R.id.productOfferDetailsFragment, Fragment::class.java))
            addDestination(destination(R.id.offerDetailsFragment, Fragment::class.java))
            startDestination = R.id.sponsoredLandingFragment
        }, bundleOf("pageId" to pageId, "analyticsScreenName" to "slp_$pageId"))
        return navController
    }

    /** The merged semantics nodes of the Compose cells on screen. */
    private fun nodes(): List<SemanticsNode> {
        // Idling first lets pending recomposition finish before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Keeps only the views that host Compose and reads their merged trees, so a cell's text
        // and its click action sit on one node.
        return (activity.window.decorView as ViewGroup).find(View::class.java).filterIsInstance<RootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    /**
     * Flattens each node's Text list into plain strings; nodes without text add nothing, and
     * passing a single node lets a caller test that node alone.
     */
    private fun texts(of: List<SemanticsNode> = nodes()) = of.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    /**
     * Collects every content description on screen, which here are the hearts' favorite states.
     */
    private fun hearts() = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription) }.flatten()

    /**
     * Runs the click without a touch; throws if the node has no OnClick action or its action is
     * null.
     */
    private fun tap(node: SemanticsNode) = node.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun aPageShowsItsTitleProductsAndOffersAHeartMarksAFavoriteAndAProductTapOpensIt() {
        val navController = open("slp-clean-home")

        // The Compose cells carry only the product texts, so the offer texts appear only in the
        // View-based read on the next line.
        assertTrue(StartPath.idleUntil { texts() == listOf("Clorox", "Clorox Regular Bleach 81 oz", "Sparkle", "Sparkle Paper Towels 6 Roll") })
        assertEquals(listOf("Clean home savings", "25% off", "Clorox", "$1.00 off", "Sparkle"), StartPath.visibleTexts(activity.window.decorView))
        // Two products, so two hearts, neither one set.
        assertEquals(listOf("Not a favorite", "Not a favorite"), hearts())

        // The first node with a content description is the first heart; tapping it flips that
        // heart only.
        tap(nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription) != null })
        assertEquals(listOf("Favorite", "Not a favorite"), hearts())

        // Picks the node whose own texts contain the product name; the tap navigates with that
        // product's id.
        tap(nodes().first { "Sparkle Paper Towels 6 Roll" in texts(listOf(it)) })
        assertTrue(StartPath.idleUntil { navController.currentDestination?.id == R.id.productOfferDetailsFragment })
        assertEquals("p-1", navController.currentBackStackEntry?.arguments?.getString("productId"))
    }

    @Test
    fun anOfferTapOpensTheOffer() {
        val navController = open("slp-snacks")

        // The offer is a View row; its TextView's parent carries the click that opens the offer
        // with its id.
        assertTrue(StartPath.idleUntil { "Buy 2 get 1" in StartPath.visibleTexts(activity.window.decorView) })
        ((activity.window.decorView as ViewGroup).find(TextView::class.java).first { it.text == "Buy 2 get 1" }.parent as View).performClick()
        assertTrue(StartPath.idleUntil { navController.currentDestination?.id == R.id.offerDetailsFragment })
        assertEquals("o-201", navController.currentBackStackEntry?.arguments?.getString("offerId"))
    }

    @Test
    fun aRefusedPageShowsTheServerErrorDialog() {
        // The server refuses this page id, so an error dialog shows and no Compose text is drawn.
        open("slp-gone")

        assertTrue(StartPath.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(StartPath.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Something went wrong"))
        assertEquals(emptyList<String>(), texts())
    }
}
