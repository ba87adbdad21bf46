/*
 * Walks product browsing in FDHomeActivity, which mixes classic views and Compose. Category rows
 * are classic views, found as TextViews with the categoryTitle id, while product lists are Compose
 * content and are read through semantics nodes. nodes gathers the semantics of every Compose root
 * under a view; texts and toggles read texts and toggle states from them, and tapRow clicks a
 * row's parent. productMenu is the shared entry: it launches, scrolls home until "view all
 * products" shows and opens the menu. The last test hosts ProductMenuFragment alone in a
 * two-destination graph to check the arguments it passes on.
 */
package com.caltano.fd.products

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import com.caltano.fd.home.FDHomeActivity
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

/** Home's "view all products" → the product menu → a category's products → a product's details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BrowseProductsTest {
    @get:Rule
    val running = RunningStandIn()

    /**
     * Views implementing RootForTest host Compose content. With merged = true, each clickable
     * element's descendants fold into one node, so a product card yields a single node carrying
     * all its texts and its click action; merged = false keeps the children apart.
     */
    private fun nodes(root: View, merged: Boolean = true): List<SemanticsNode> =
        (root as ViewGroup).find(View::class.java).filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(merged) }

    /**
     * Flattens each node's text list in tree order; for instance, a merged product card gives its
     * brand, then its name, then its price.
     */
    private fun texts(root: View) = nodes(root).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    /**
     * Only nodes with a toggleable state count, in tree order; in the category list that means one
     * selection toggle per product.
     */
    private fun toggles(root: View) = nodes(root).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    /**
     * The row's click listener sits on the title's parent; first() throws if no row with that
     * title is present.
     */
    private fun tapRow(root: View, title: String) = (root as ViewGroup).find(TextView::class.java)
        .first { it.id == R.id.categoryTitle && it.text == title }.let { (it.parent as View).performClick() }

    /** Launcher → home → "view all products": the product menu. */
    private fun productMenu(): FDHomeActivity {
        LaunchSettings(RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        val home = activity.requireViewById<RecyclerView>(R.id.dealsList)
        // The condition is true once the button is shown; otherwise also() scrolls the list by 300
        // px and the condition stays false, so each poll moves further down until the button is
        // laid out.
        assertTrue(StartPath.idleUntil { activity.findViewById<View>(R.id.viewAllProducts)?.isShown == true || false.also { home.scrollBy(0, 300) } })
        activity.requireViewById<View>(R.id.viewAllProducts).performClick()
        // The menu loads asynchronously; the presence of its last category's title is taken as the
        // sign that loading is done.
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.fdProductMenuFragment && "Beauty Products" in StartPath.texts(activity) })
        return activity
    }

    @Test
    fun aCategorysProductsShowPriceAndCouponAreSelectedAndOpenTheirDetails() {
        val activity = productMenu()
        val root = activity.window.decorView
        assertEquals(listOf("Household Products", "Snack Foods", "Beauty Products"), StartPath.texts(activity))

        tapRow(root, "Household Products")
        assertTrue(StartPath.idleUntil { "Clorox Regular Bleach 81 oz" in texts(root) && "Cleaning Supplies" in StartPath.texts(activity) })
        // Two products with three texts each, in order: brand, name, price.
        assertEquals(listOf("Sparkle", "Sparkle Paper Towels 6 Roll", "$4.50", "Clorox", "Clorox Regular Bleach 81 oz", "$5.00"), texts(root))
        // Unmerged nodes keep each product's image as its own node with the Image role, one per
        // product.
        assertEquals(2, nodes(root, merged = false).count { it.config.getOrNull(SemanticsProperties.Role) == Role.Image })
        assertEquals(listOf(ToggleableState.Off, ToggleableState.Off), toggles(root).map { it.config[SemanticsProperties.ToggleableState] })
        // Invokes the second product's toggle action directly; only that toggle turns on, and the
        // first stays off.
        toggles(root)[1].config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(StartPath.idleUntil { toggles(root).map { it.config[SemanticsProperties.ToggleableState] } == listOf(ToggleableState.Off, ToggleableState.On) })

        // A sub-category lists its own products; a product opens its details with its coupon.
        tapRow(root, "Paper Towels")
        assertTrue(StartPath.idleUntil { texts(root) == listOf("Sparkle", "Sparkle Paper Towels 6 Roll", "$4.50") })
        // The sub-category row hands its own id on as the categoryId argument.
        assertEquals("pc.paper-towels", StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString("categoryId"))
        val navController = StartPath.navHost(activity).navController
        // The first product's merged node carries the click action that opens its details with
        // both the product id and the offer id.
        nodes(root).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Sparkle" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.productOfferDetailsFragment })
        val args = navController.currentBackStackEntry?.arguments
        assertEquals("p-1" to "o-101", args?.getString("productId") to args?.getString("offerId"))

        // one of its offers opens the offer's details
        assertTrue(StartPath.idleUntil { "Sparkle: \$1.00 off" in StartPath.texts(activity) })
        (root as ViewGroup).find(TextView::class.java).first { it.text.toString() == "Sparkle: \$1.00 off" }.performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerDetailsFragment })
        assertEquals("o-101", navController.currentBackStackEntry?.arguments?.getString("offerId"))
    }

    @Test
    fun aCategoryWithoutProductsSaysSo() {
        val activity = productMenu()
        tapRow(activity.window.decorView, "Beauty Products")
        assertTrue(StartPath.idleUntil { "No products in this category" in StartPath.texts(activity) })
        // The empty-category message shows among the screen's texts but no Compose text nodes are
        // present.
        assertEquals(emptyList<String>(), texts(activity.window.decorView))
    }

    @Test
    fun productMenuFragmentOpensTheProductsOfTheTappedCategory() {
        // A plain activity with the app theme set before setup(), so the fragment can be hosted
        // without the app's own navigation.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_FamilyDollarApp) }.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val navController = host.navController
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // Destination 1 is the fragment under test, and its action to the products screen leads to
        // destination 2, a bare Fragment; that way the navigation and its arguments can be checked
        // without the real products screen.
        navController.graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = 1
                className = ProductMenuFragment::class.java.name
                putAction(R.id.productMenuFragmentToProducts, NavAction(2))
            })
            addDestination(FragmentNavigator.Destination(fragments).apply { id = 2; className = Fragment::class.java.name })
            startDestination = 1
        }
        assertTrue(StartPath.idleUntil { "Snack Foods" in StartPath.visibleTexts(activity.window.decorView) })
        tapRow(activity.window.decorView, "Snack Foods")
        assertTrue(StartPath.idleUntil { navController.currentDestination?.id == 2 })
        val args = navController.currentBackStackEntry?.arguments
        // The tapped category's id and its rendering template arrive as the new entry's arguments.
        assertEquals("pc.snacks" to "PRODUCT_LIST", args?.getString("categoryId") to args?.getString("renderingTemplate"))
    }
}
