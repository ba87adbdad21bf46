/*
 * Retries uploading stored ad telemetry in the background. It reads the limit that withRetryLimit
 * put in its input data and applies it to the repository. It then uploads stored impression
 * events, followed by ad click events, converting each stored event to a gateway event and
 * dropping those that convert to null. A positive count from either upload is logged as an error,
 * and the work reports success either way.
 */
package com.caltano.framework.ads.data

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkRequest
import androidx.work.WorkerParameters

import adscommon.AdTelemetryRepository
import adscommon.instance
import adscommon.toGatewayEvent
import adscommon.uploadAdClickEvents
import adscommon.uploadGatewayEvents
import adscommon.uploadImpressionEvents

import analytics.logError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PendingTelemetryWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {
    companion object {
        private const val RETRY_COUNT_LIMIT_KEY = "retry_count_limit"

        /**
         * Writes the limit as the request's whole input data, replacing any input data set
         * earlier. It returns the builder's own type B so chaining continues.
         */
        fun <B : WorkRequest.Builder<*, *>, W : WorkRequest> WorkRequest.Builder<B, W>.withRetryLimit(retryCountLimit: Int): B =
            setInputData(
                Data
                    .Builder()
                    .put(RETRY_COUNT_LIMIT_KEY, retryCountLimit)
                    .build(),
            )
    }

    /**
     * Resolved through instance() on every access rather than being cached.
     */
    private val repository: AdTelemetryRepository
        get() = AdTelemetryRepository.instance()

    override suspend fun doWork(): Result {
        // Falls back to 3 when the request carried no limit, for example a request built without
        // withRetryLimit.
        val retryCountLimit = inputData.getInt(RETRY_COUNT_LIMIT_KEY, 3)
        return withContext(Dispatchers.IO) {
            repository.applyRetryLimit(retryCountLimit)
            val impressionEventCount =
                repository.uploadImpressionEvents { storedEvents ->
                    uploadGatewayEvents(storedEvents.mapNotNull { storedEvent -> storedEvent.toGatewayEvent() })
                }
            val adClickEventCount =
                repository.uploadAdClickEvents { storedEvents ->
                    uploadGatewayEvents(storedEvents.mapNotNull { storedEvent -> storedEvent.toGatewayEvent() })
                }

            if (listOf(impressionEventCount, adClickEventCount).any { it > 0 }) {
                logError(
                    "failed to upload some ad telemetry events",
                    eventAttributes =
                        mapOf(
                            "impression_event_count" to impressionEventCount.toString(),
                            "ad_click_event_count" to adClickEventCount.toString(),
                        ),
                )
            }
            // Returning success even when events remain means WorkManager applies no backoff
            // retry; leftover events wait for the next periodic run.
            Result.success()
        }
    }
}
