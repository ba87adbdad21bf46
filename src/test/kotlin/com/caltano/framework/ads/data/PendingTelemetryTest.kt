/*
 * Checks ad telemetry from logging to upload. The ad logging delegate and the analytics logger
 * write events into a file-backed pending store, and the scheduled worker sends them to a local
 * BackendStandIn. Each test starts that server and runs the app startup, which schedules the
 * periodic upload, and stops the server afterwards. Uploads are driven by ScheduledUpload.run, so
 * a test controls how many runs happen and whether the server refuses them. Pending events are
 * counted through the shared repository instance.
 */
package com.caltano.framework.ads.data

import adscommon.AdTelemetryRepository
import adscommon.adAnalyticsLogger
import adscommon.appContext
import adscommon.instance
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import app.common.ads.AdLoggingDelegate
import com.caltano.framework.domain.ads.AdPlacement
import com.caltano.framework.domain.ads.AdPlacementWrapper
import com.pq.prestoq.ManifestStartup
import com.familydollar.R
import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendStandIn
import server.adTelemetry

/** Ad telemetry: what the ad views log waits on the device until the scheduled upload takes it to the backend. */
@RunWith(RobolectricTestRunner::class)
class PendingTelemetryTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn

    @Before
    fun start() {
        standIn = BackendStandIn(URI(app.getString(R.string.api_base_url)).port).start()
        ManifestStartup.run()
    }

    @After
    fun stop() {
        standIn.stop()
    }

    private fun placed(placementId: String, adId: String, impressionId: String) = object : AdPlacementWrapper {
        override fun getPlacementId() = placementId
        override fun getPlacement() = object : AdPlacement {
            override fun getAdId() = adId
            override fun getAdImpressionId() = impressionId
        }
    }

    private fun pending() = AdTelemetryRepository.instance().pendingCount()

    @Test
    fun appStartSchedulesTheDailyUploadOnUnmeteredNetworks() {
        // The startup sets the shared context used by the ads code to the test application itself.
        assertSame(app, appContext)
        val spec = ScheduledUpload.work(app)
        assertEquals(WorkInfo.State.ENQUEUED, spec.state)
        assertEquals(PendingTelemetryWorker::class.java.name, spec.workerClassName)
        // A one-day period with a twelve-hour flex lets WorkManager run the upload in the last
        // twelve hours of each day.
        assertEquals(TimeUnit.DAYS.toMillis(1), spec.intervalDuration)
        assertEquals(TimeUnit.HOURS.toMillis(12), spec.flexDuration)
        assertEquals(NetworkType.UNMETERED, spec.constraints.requiredNetworkType)
        // The worker's retry limit of 3 comes from its input data. The default of 0 would apply
        // only if the key were absent.
        assertEquals(3, spec.input.getInt("retry_count_limit", 0))
    }

    @Test
    fun aRefusedUploadKeepsTheEventsOnTheDeviceForTheNextRun() {
        standIn.adTelemetry.refuse = true
        // One impression from the delegate and one ad_action from the analytics logger make up the
        // two pending events counted below.
        AdLoggingDelegate("Deals").logImpression(app, placed("deals-header", "ad-7", "imp-7"), null)
        adAnalyticsLogger(app).logEvent("ad_action", mapOf("ad_impression_id" to "imp-7", "placement_id" to "deals-header"))

        // The run succeeds all the same: the next periodic run tries again, not WorkManager's backoff.
        assertEquals(ListenableWorker.Result.success(), ScheduledUpload.run(app))
        assertEquals(0, standIn.adTelemetry.events.size)
        // Kept in the app's files, so a restarted app still has them.
        assertEquals(2, AdTelemetryRepository(File(app.filesDir, "ad_telemetry_pending.json")).pendingCount())

        standIn.adTelemetry.refuse = false
        ScheduledUpload.run(app)
        // The ad_action event is uploaded under the event name click. It comes after the
        // impression, so the logging order is kept.
        assertEquals(listOf("ad_impression", "click"), standIn.adTelemetry.events.map { it["eventName"] })
        assertEquals(0, pending())
    }

    @Test
    fun eventsRefusedAsOftenAsTheRetryLimitAreDropped() {
        standIn.adTelemetry.refuse = true
        AdLoggingDelegate("Deals").logImpression(app, placed("deals-header", "ad-7", "imp-7"), null)
        // The three refused runs use up the retry limit of 3 from the schedule's input, but the
        // event is still pending.
        repeat(3) { ScheduledUpload.run(app) }
        assertEquals(1, pending())

        standIn.adTelemetry.refuse = false
        ScheduledUpload.run(app)
        // The fourth run drops the event instead of sending it: the server gets nothing and
        // nothing stays pending.
        assertEquals(0, standIn.adTelemetry.events.size)
        assertEquals(0, pending())
    }

    @Test
    fun onlyAdEventsWithTheirImpressionIdBecomeTelemetry() {
        val logger = adAnalyticsLogger(app)
        // A screen view carries no ad impression id and is not stored.
        logger.logEvent("screen_view", mapOf("screen_name" to "Deals"))
        assertEquals(0, pending())
        // An ad event without ad_impression_id is refused with IllegalArgumentException, and
        // nothing is queued.
        assertThrows(IllegalArgumentException::class.java) {
            logger.logEvent("ad_impression", mapOf("placement_id" to "deals-header"))
        }
        assertEquals(0, pending())
    }
}
