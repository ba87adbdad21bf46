/*
 * Robolectric tests drive the shopping list screen through its Compose semantics nodes instead of
 * view IDs. open() builds a themed activity, hosts a NavHostFragment, inflates nav_main starting
 * on shoppingListFragment, and waits for a known item to appear. The helpers then gather semantics
 * nodes from every Compose root under the decor view, read their texts and invoke their click or
 * set-text actions. Each test asserts on one of three things: the visible texts, the items that
 * running.standIn holds for loyaltyId 40000001, or the nav controller's current destination and
 * arguments. open() must run first, because it sets activity.
 */
package com.caltano.fd.shoppinglist

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import com.caltano.fd.home.WalletRewardsNavigator
import com.familydollar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.shoppingList

/** The shopping list (no screen opens it yet) at its nav_main destination; the stand-in keeps it for the shopper's card 40000001. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ShoppingListTest {
    @get:Rule
    val running = RunningStandIn()
    /**
     * Set only by open(). nodes() reads its window, so calling any helper before open() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: AppCompatActivity

    private fun open(): NavController {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_FamilyDollarApp) }.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The navigator is registered before the graph is inflated, so destinations of its type in
        // nav_main can be built. Its constructor argument is resolved from Koin's global context.
        host.navController.navigatorProvider.addNavigator(WalletRewardsNavigator(GlobalContext.get().get()))
        // The start destination is overridden so the graph opens on the list. The product details
        // destination is switched to a plain Fragment, so navigating there creates an empty
        // fragment and aProductOpensItsDetails checks only the destination and its arguments.
        host.navController.graph = host.navController.navInflater.inflate(R.xml.nav_main).apply {
            startDestination = R.id.shoppingListFragment
            (findNode(R.id.productOfferDetailsFragment) as FragmentNavigator.Destination).className = Fragment::class.java.name
        }
        // Every test therefore begins from a loaded list.
        assertTrue(StartPath.idleUntil { "Tide Pods 42 ct" in texts() })
        return host.navController
    }

    /**
     * Only views that are Compose roots (RootForTest) contribute nodes. Passing true reads the
     * merged semantics tree.
     */
    private fun nodes(): List<SemanticsNode> = (activity.window.decorView as ViewGroup).find(View::class.java)
        .filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    /**
     * Nodes without a Text property add nothing. A node with several text parts adds one entry per
     * part.
     */
    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) }

    private fun tap(node: SemanticsNode) = node.config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * The unchecked casts follow the response shape data.shoppingList.items. Any other shape
     * throws ClassCastException.
     */
    private fun shoppersList() = ((running.standIn.shoppingList(mapOf("loyaltyId" to "40000001"))["data"] as Map<*, *>)
        ["shoppingList"] as Map<*, *>)["items"] as List<Map<*, *>>

    /**
     * single throws unless exactly one node carries that content description.
     */
    private fun dismiss(title: String) = tap(nodes().single { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Remove $title") })

    @Test
    fun theListShowsItsItemsAndAChecksAndDismissReachTheServer() {
        open()
        assertTrue(texts().containsAll(listOf("Doritos Nacho Cheese 9.25 oz", "Doritos", "Tide Pods 42 ct", "$11.99 · Weekly Ad")))

        // Index 1 picks the second toggleable node, and the next line expects the second server
        // item to be checked, so screen order and server order must match.
        tap(nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[1])
        assertTrue(StartPath.idleUntil { shoppersList()[1]["checked"] == true })

        dismiss("Tide Pods 42 ct")
        assertTrue(StartPath.idleUntil { "Tide Pods 42 ct" !in texts() })
        // Only sl-1 remains, so the server held exactly two items before the dismiss.
        assertEquals(listOf("sl-1"), shoppersList().map { it["id"] })
    }

    @Test
    fun aTypedNameIsAddedToTheList() {
        open()
        nodes().single { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Paper plates"))
        StartPath.settle(200)
        tap(nodes().single { it.config.getOrNull(SemanticsProperties.Text)?.map(AnnotatedString::text) == listOf("Add") })

        assertTrue(StartPath.idleUntil { "Paper plates" in texts() })
        assertEquals("Paper plates", shoppersList().last()["name"])
    }

    @Test
    fun aTypedNameIsSearchedForAmongTheProducts() {
        val navController = open()
        nodes().single { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Doritos "))
        StartPath.settle(200)
        tap(nodes().single { it.config.getOrNull(SemanticsProperties.Text)?.map(AnnotatedString::text) == listOf("Search") })

        assertTrue(StartPath.idleUntil { navController.currentDestination?.id == R.id.fdProductSearchFragment })
        assertEquals("Doritos", navController.currentBackStackEntry?.arguments?.getString("query"))
    }

    @Test
    fun aChangeTheServerDoesNotTakeIsToldAndTheListStays() {
        open()
        // The server is stopped before the dismiss, so the update fails. The item must then still
        // be shown along with the error text.
        running.standIn.stop()
        dismiss("Tide Pods 42 ct")

        assertTrue(StartPath.idleUntil { "Your list could not be updated. Check your connection and try again." in texts() })
        assertTrue("Tide Pods 42 ct" in texts())
    }

    @Test
    fun aProductOpensItsDetails() {
        val navController = open()
        tap(nodes().single { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "Doritos Nacho Cheese 9.25 oz" })

        assertTrue(StartPath.idleUntil { navController.currentDestination?.id == R.id.productOfferDetailsFragment })
        // p-2 is the productId the server data gives the tapped Doritos row.
        assertEquals("p-2", navController.currentBackStackEntry?.arguments?.getString("productId"))
    }
}
