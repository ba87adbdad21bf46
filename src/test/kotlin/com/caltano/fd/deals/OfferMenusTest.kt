/*
 * Hosts each offer menu in a NavHostFragment whose graph is built in code. The graph holds two
 * destinations: the menu, carrying only the given action, and a plain Fragment as its target.
 * tapCategory waits for the named category's title, clicks the title's parent row, then waits
 * until navigation reaches the target. Each test reads the argument that navigation placed on the
 * target's back stack entry.
 */
package com.caltano.fd.deals

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.caltano.fd.StartPath
import com.familydollar.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendStandIn

/**
 * The two offer menus (no action of the app leads to them yet), each hosted alone in a graph whose
 * one action is the menu's: a tapped category follows it with the category's id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OfferMenusTest {
    /**
     * Created with the test instance, so each test has its own server, closed in stop().
     */
    private val standIn = BackendStandIn().start()

    @After
    fun stop() = standIn.stop()

    /**
     * Builds its own activity, host and graph, so the two menus share nothing but the server.
     */
    private fun tapCategory(menu: Class<out Fragment>, actionId: Int, title: String): NavController {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_FamilyDollarApp)
        val activity = controller.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val navController = host.navController
        // Needed to build the FragmentNavigator destinations below.
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // The menu can only follow actionId to TARGET. If the menu navigates by any other action,
        // navigation fails and the wait below times out.
        navController.graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = MENU
                className = menu.name
                putAction(actionId, NavAction(TARGET))
            })
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = TARGET
                className = Fragment::class.java.name
            })
            startDestination = MENU
        }
        // Waits for the named title among those loaded, because the categories arrive
        // asynchronously.
        assertTrue(StartPath.idleUntil { titles(activity.window.decorView).any { it.text == title } })
        (titles(activity.window.decorView).first { it.text == title }.parent as View).performClick()
        // Reaching TARGET proves the tap followed the menu's action.
        assertTrue(StartPath.idleUntil { navController.currentDestination?.id == TARGET })
        return navController
    }

    /**
     * Collects only TextViews with the id categoryTitle, searching every branch of the tree.
     */
    private fun titles(view: View): List<TextView> = when {
        view is TextView && view.id == R.id.categoryTitle -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { titles(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun offerMenuOpensTheOffersOfTheTappedCategory() {
        val navController = tapCategory(OfferMenuFragment::class.java, R.id.offerMenuToOffers, "Household")
        // OfferMenuFragment passes the id under "category".
        assertEquals("household", navController.currentBackStackEntry?.arguments?.getString("category"))
    }

    @Test
    fun taxonomyMenuOpensTheTappedCategory() {
        val navController = tapCategory(FDOffersTaxonomyMenuFragment::class.java, R.id.toCategory, "Beauty")
        // The taxonomy menu passes it under "categoryId" instead.
        assertEquals("beauty", navController.currentBackStackEntry?.arguments?.getString("categoryId"))
    }

    /**
     * Destination ids for the code-built graph. Only their being distinct matters here.
     */
    private companion object {
        const val MENU = 1
        const val TARGET = 2
    }
}
