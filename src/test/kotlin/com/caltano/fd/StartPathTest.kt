/*
 * Runs the launcher activity from its start against BackendStandIn and follows the navigation
 * controller's destination. On a first run it goes through three onboarding pages to home; with
 * onboardingSeen set, it goes straight to home. Home counts as loaded once a visible text matches
 * an offerDescription from the backend's offers file.
 */
package com.caltano.fd

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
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

/** The app's start under Robolectric, against the backend stand-in: splash, onboarding, home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class StartPathTest {
    @get:Rule
    val running = RunningStandIn()
    private val standIn get() = running.standIn

    /** The offer texts that the stand-in holds. */
    private val standInOfferTexts: Set<String> by lazy {
        // The pattern needs a space after the colon. A file laid out without that space yields an
        // empty set, and showsStandInOffer then never holds.
        Regex("\"offerDescription\": \"([^\"]+)\"").findAll(File("stubs/server/data/offers.json").readText())
            .map { it.groupValues[1] }.toSet()
    }

    private fun showsStandInOffer(activity: FDHomeActivity) =
        StartPath.visibleTexts(activity.window.decorView).any { it in standInOfferTexts }

    @Test
    fun firstRunGoesFromSplashThroughOnboardingToHome() {
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertEquals(R.id.splashMainFragment, StartPath.destination(activity))
        // The bottom bar is hidden on the splash screen and is checked again for visibility once
        // home is reached.
        assertEquals(View.GONE, activity.requireViewById<BottomNavigationView>(R.id.fdHomeBottomNav).visibility)

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.onboardingFragment })
        val pages = activity.requireViewById<ViewPager2>(R.id.pages)
        // Pages are numbered from 0, so two clicks move to pages 1 and 2, and the third click
        // leaves onboarding.
        for (page in 1..2) {
            activity.requireViewById<View>(R.id.onboardingNextButton).performClick()
            assertTrue(StartPath.idleUntil { pages.currentItem == page })
        }
        activity.requireViewById<View>(R.id.onboardingNextButton).performClick()

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        assertTrue(StartPath.idleUntil { showsStandInOffer(activity) })
        assertEquals(View.VISIBLE, activity.requireViewById<BottomNavigationView>(R.id.fdHomeBottomNav).visibility)
        // Back leaves the app rather than returning to splash or onboarding.
        assertNull(StartPath.navHost(activity).navController.previousBackStackEntry)
    }

    @Test
    fun laterRunGoesFromSplashToHome() {
        // Marks onboarding as seen in the PREFS_NAME preferences before the activity is built.
        LaunchSettings(
            RuntimeEnvironment.getApplication()
                .getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        ).onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertEquals(R.id.splashMainFragment, StartPath.destination(activity))

        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        assertTrue(StartPath.idleUntil { showsStandInOffer(activity) })
    }
}
