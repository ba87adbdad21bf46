/*
 * Schedules a recurring background upload of pending ad telemetry when androidx.startup runs it,
 * after WorkManager itself is initialized. It reads a retry limit from resources, attaches that
 * limit to the request as input data through withRetryLimit, and enqueues PendingTelemetryWorker
 * as unique periodic work named by SwiftlyAnalyticsEventLogger.createName().
 */
package com.caltano.framework.ads.data

import android.content.Context

import androidx.annotation.Keep
import androidx.startup.Initializer
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer

import adscommon.createName

import com.familydollar.R

import com.caltano.framework.ads.data.PendingTelemetryWorker.Companion.withRetryLimit

import java.util.concurrent.TimeUnit

@Keep
class PendingTelemetryInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        val pendingTelemetryRetryCount =
            context.resources.getInteger(R.integer.ads_pending_telemetry_retry_count)
        // KEEP leaves an already enqueued request with this name in place and drops this one, so
        // running the initializer on every launch does not restart the schedule.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                SwiftlyAnalyticsEventLogger.createName(),
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest
                    .Builder(
                        PendingTelemetryWorker::class.java,
                        1,
                        TimeUnit.DAYS,
                        12,
                        TimeUnit.HOURS,
                    ).setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build())
                    .withRetryLimit(pendingTelemetryRetryCount)
                    .build(),
            )
        return context
    }

    /**
     * Listing WorkManagerInitializer here makes startup initialize it first, so
     * WorkManager.getInstance in create has an instance to return.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(WorkManagerInitializer::class.java)
}
