/*
 * Checks that the home screen renders offers and flyers fetched over HTTP from the local server
 * that BackendStandIn runs. The screen is hosted alone in a plain AppCompatActivity, and in a
 * second test the full home activity is checked to navigate from a tapped offer row to that
 * offer's details. The first test rebinds the Koin offer and ad data sources to the server's port
 * and stores a home store id in the launch preferences before the fragment is added, so both are
 * in place when the screen loads. Results arrive asynchronously, so each test alternates idling
 * the main looper with checking the visible views.
 */
package com.caltano.fd.home

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.caltano.fd.StartPath
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.find
import com.caltano.framework.data.ads.AdDataSource
import com.caltano.net.graphql.moshi.GraphqlClient
import com.familydollar.R
import homescreen.HomeViewModel
import java.time.Duration
import launch.LaunchSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeFragmentTest {

    private val standIn = BackendStandIn().start()

    @After
    fun stop() = standIn.stop()

    @Test
    fun homeShowsTheServedOffersAndTheFlyersOfTheHomeStore() {
        val url = "http://127.0.0.1:${standIn.port}/"
        // override = true replaces earlier bindings for these two types, so the screen receives
        // clients aimed at the local server's base URL.
        loadKoinModules(module(override = true) {
            single { OfferDataSource(GraphqlClient(url)) }
            single { AdDataSource(url) }
        })
        // commit() writes the home store id synchronously, before any screen exists that could
        // read the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(HomeViewModel.HOME_STORE_ID, "1001").commit()

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup() runs onCreate, so the fragment's views
        // inflate with the app theme rather than the activity's default.
        controller.get().setTheme(R.style.Theme_FamilyDollarApp)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()

        var texts = emptyList<String>()
        // Polls up to 200 times: each pass advances the paused main looper by 20 ms and then
        // sleeps 20 ms of real time so background network work can finish, about 8 s at most. The
        // loop stops early once both a product offer and the flyer heading show, and the
        // assertions after it run either way.
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            texts = shownTexts(activity.window.decorView)
            if ("Sparkle" in texts && "This Week's Deals" in texts) break
            Thread.sleep(20)
        }
        assertTrue(texts.toString(), "Sparkle" in texts && "$1.00 off" in texts)
        assertTrue(texts.toString(), "Save $1.00 on any Sparkle paper towels 6 roll" in texts)
        assertTrue(texts.toString(), "This Week's Deals" in texts && "Home Essentials" in texts)
    }

    @Test
    fun aTapOnAnOfferRowOpensTheOffersDetails() {
        LaunchSettings(RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE))
            .onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        var row: TextView? = null
        assertTrue(StartPath.idleUntil {
            row = (activity.window.decorView as ViewGroup).find(TextView::class.java)
                .firstOrNull { it.isShown && it.text.toString() == "Save \$1.00 on any Sparkle paper towels 6 roll" }
            row != null
        })
        // The matching text sits inside a row whose click listener belongs to an ancestor, so this
        // walks up the parents to the first one with a listener and clicks it; first() throws if
        // no ancestor has one.
        generateSequence(row as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.offerDetailsFragment })
        // The tapped offer's id reaches the details screen as the "offerId" argument of the new
        // back-stack entry.
        assertEquals("o-101", StartPath.navHost(activity).navController.currentBackStackEntry?.arguments?.getString("offerId"))
    }

    /**
     * Collects the text of every visible TextView depth-first, in child order; a hidden ViewGroup
     * prunes its whole subtree, because isShown is false for it and for all of its descendants.
     */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
