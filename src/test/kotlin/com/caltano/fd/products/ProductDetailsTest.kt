/*
 * Covers the product details screen three ways. First, it navigates inside FDHomeActivity from a
 * merchandized category to a product, and from there to a related product. Second, it hosts the
 * scan results fragment alone and checks that it moves on at once. Third, it converts a promotion
 * price parsed from GraphQL JSON into a ProductPrice and draws it with PriceScenarioRenderer.
 * Compose content is read through the semantics nodes of RootForTest views, wrapped in lambdas
 * that re-read the tree on every poll because it changes as data arrives and selections toggle.
 */
package com.caltano.fd.products

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import catalog.ProductPrice
import catalog.toProductPrice
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import com.caltano.fd.home.FDHomeActivity
import com.caltano.fd.scan.FDOffersProductsScanResultsFragment
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceResult
import com.familydollar.R
import launch.LaunchSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pricing.PriceScenarioRenderer
import serialization.MoshiProvider

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class ProductDetailsTest {
    @get:Rule
    val running = RunningStandIn()

    @Test
    fun aCategoryProductTapShowsItsDetailsWithItsOffersAndRelatedProducts() {
        LaunchSettings(RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        // Opens the category screen directly, with the category id and rendering template that the
        // screen reads from its arguments.
        StartPath.navHost(activity).navController.navigate(R.id.merchandizedCategoryFragment, bundleOf("categoryId" to "household", "renderingTemplate" to "MERCHANDIZED"))
        // Clicks the first shown TextView whose text matches exactly; first() throws if none is
        // found.
        fun tap(text: String) = (activity.window.decorView as ViewGroup).find(TextView::class.java).first { it.text.toString() == text && it.isShown }.performClick()
        assertTrue(StartPath.idleUntil { "Sparkle Paper Towels 6 Roll" in StartPath.texts(activity) })

        tap("Sparkle Paper Towels 6 Roll")
        assertTrue(StartPath.idleUntil { StartPath.texts(activity).containsAll(listOf("Sparkle", "Sparkle Paper Towels 6 Roll", "\$4.50 / each", "1 offer for this item", "Sparkle: \$1.00 off")) })
        assertEquals("p-1", StartPath.screen(activity)?.arguments?.getString("productId"))
        // Each call re-reads the current merged semantics tree, so the polls below see updates
        // instead of a snapshot.
        val nodes = { (activity.window.decorView as ViewGroup).find(View::class.java).filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) } }
        // One content description per selection indicator; single() throws if a node carries more
        // than one.
        val indicators = { nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.single() } }
        // The related product's merged node is recognised by its name text; it is null until the
        // related list has loaded.
        val related = { nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Clorox Regular Bleach 81 oz" } == true } }
        assertTrue(StartPath.idleUntil { related() != null })

        // the product's selection indicator toggles through the view model; the related product's stays
        assertEquals(listOf("not selected", "not selected"), indicators())
        // The first node with a content description is the shown product's own indicator, as the
        // asserted order puts it before the related product's.
        nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(StartPath.idleUntil { indicators() == listOf("selected", "not selected") })

        // Tapping the related product replaces the details with that product's, whose id is
        // checked as "p-3".
        related()!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(StartPath.idleUntil { StartPath.texts(activity).containsAll(listOf("Clorox", "\$5.00 / each", "Clorox: 25% off")) })
        assertEquals("p-3", StartPath.screen(activity)?.arguments?.getString("productId"))
    }

    /** The scan results (no action of the app leads there yet), hosted alone, lead on at once. */
    @Test
    fun scanResultsLeadOnAtOnce() {
        // A plain activity with the app theme, so the scan results fragment runs on its own,
        // outside the app's navigation.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_FamilyDollarApp) }.setup().get()
        val host = NavHostFragment().also { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        val fragments = host.navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // The start arguments give the fragment its productId and scanText; its action to the
        // scanner leads to a bare Fragment at destination 2.
        host.navController.setGraph(NavGraph(host.navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = 1
                className = FDOffersProductsScanResultsFragment::class.java.name
                putAction(R.id.scanResultsToScanner, NavAction(2))
            })
            addDestination(FragmentNavigator.Destination(fragments).apply { id = 2; className = Fragment::class.java.name })
            startDestination = 1
        }, bundleOf("productId" to "041234567890", "scanText" to "041234567890"))
        // Reaching destination 2 with no input shows that the fragment navigates on its own as
        // soon as it starts.
        assertTrue(StartPath.idleUntil { host.navController.currentDestination?.id == 2 })
    }

    /** On promotion, the promotion's price shows, highlighted, over the regular price; no price, no price view. */
    @Test
    fun thePriceScenarioOfAProduct() {
        // Builds a money object as JSON for the given value, in USD dollars.
        val money = { value: String -> """{"currency": "USD", "denomination": "DOLLARS", "value": "$value"}""" }
        // Parses a PROMOTION result with a base of 4.50 and a promotion of 3.00; toProductPrice
        // turns it into the value "$3.00", the unit "EACH" and the single label "Reg. $4.50".
        val price = MoshiProvider.moshi().adapter(GraphqlPriceResult::class.java).fromJson(
            """{"success": {"__typename": "PriceProperties", "info": [], "scenario": "PROMOTION", "soldBy": "EACH", "unit": "EACH",
            "base": {"__typename": "FixedPricePrice", "model": "FIXED_PRICE", "type": "BASE", "price": ${money("4.50")}},
            "promotion": {"__typename": "FixedPricePrice", "model": "FIXED_PRICE", "type": "PROMOTION", "price": ${money("3.00")}}}}"""
        )!!.price!!.toProductPrice()
        assertEquals(ProductPrice("\$3.00", "EACH", listOf("Reg. \$4.50")), price)
        val context = RuntimeEnvironment.getApplication()
        // The first text joins the value with the unit in lower case, "$3.00 / each", and the
        // labels follow as further texts.
        val view = PriceScenarioRenderer(context).render(price.value, price.unit, price.labels, highlighted = true) as ViewGroup
        assertEquals(listOf("\$3.00 / each", "Reg. \$4.50"), view.find(TextView::class.java).map { it.text.toString() })
        // With highlighted = true, the price text takes the highlighted product price colour.
        assertEquals(context.getColor(R.color.products_price_highlighted), view.find(TextView::class.java).first().currentTextColor)
        // A null value yields no view at all, whatever the unit and labels.
        assertNull(PriceScenarioRenderer(context).render(null, "EACH", emptyList(), highlighted = false))
    }
}
