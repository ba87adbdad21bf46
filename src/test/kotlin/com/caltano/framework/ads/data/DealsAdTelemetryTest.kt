package com.caltano.framework.ads.data

import adscommon.AdTelemetryRepository
import adscommon.instance
import android.content.Context
import android.view.View
import com.caltano.fd.StartPath
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import com.pq.prestoq.ManifestStartup
import java.net.URI
import launch.LaunchSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendStandIn
import server.adTelemetry

/** The ads a person sees on the Deals tab are counted at the backend once the scheduled upload runs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DealsAdTelemetryTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn

    @Before
    fun start() {
        // The server listens on the port of the API base URL from the app's resources, so the
        // app's requests reach it.
        standIn = BackendStandIn(URI(app.getString(R.string.api_base_url)).port).start()
        // App startup enqueues the unique upload work that ScheduledUpload later looks up.
        ManifestStartup.run()
    }

    @After
    fun stop() {
        standIn.stop()
    }

    @Test
    fun theDealsTabsAdImpressionsReachTheBackendWhenTheUploadRuns() {
        // Onboarding is marked as seen before the activity is built, so that it can reach the home
        // fragment awaited below.
        LaunchSettings(app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        activity.requireViewById<View>(R.id.fdDealsFragment).performClick()
        // The coupons control's text appearing shows that the Deals tab has bound its ads.
        assertTrue(StartPath.idleUntil { "View all coupons" in StartPath.visibleTexts(activity.window.decorView) })
        // Nothing reaches the backend before the upload runs.
        assertEquals(0, standIn.adTelemetry.events.size)

        ScheduledUpload.run(app)

        val coupons = standIn.adTelemetry.events.filter { it["adImpressionId"] == "i-ad-11" }
        // On failure, the message lists every event the server received.
        assertTrue(standIn.adTelemetry.events.toString(), coupons.isNotEmpty())
        assertEquals("ad_impression", coupons.first()["eventName"])
        assertEquals(
            mapOf("placement_id" to "deals-top-coupons", "ad_id" to "ad-11", "screen_name" to "Deals"),
            coupons.first()["attributes"],
        )
        // After a successful upload, no event stays pending on the device.
        assertEquals(0, AdTelemetryRepository.instance().pendingCount())
    }
}
