/*
 * Finds the upload work that app startup enqueued as unique work and runs its worker at once,
 * instead of waiting for WorkManager's schedule. work looks up the single WorkInfo under the
 * unique name, then loads its WorkSpec from WorkManager's database on a separate thread. run
 * builds WorkerParameters from that spec and asks the configured worker factory for the worker
 * class the spec names. WorkManager must already be initialised and the work enqueued, or the
 * lookup fails.
 */
package com.caltano.framework.ads.data

import adscommon.createName
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The telemetry upload that the app start schedules. WorkManager 2.7 first runs it half a day after
 * it is scheduled, by the wall clock, so a test runs it as WorkManager's worker wrapper does: the
 * worker of the scheduled request, made by WorkManager's factory with the request's input.
 */
object ScheduledUpload {
    fun work(context: Context, name: String = SwiftlyAnalyticsEventLogger.createName()): WorkSpec {
        val workManager = WorkManagerImpl.getInstance(context)
        // single() throws unless exactly one work item is registered under the name.
        val work = workManager.getWorkInfosForUniqueWork(name).get().single()
        // WorkManager's database refuses the main thread.
        return Executors.newSingleThreadExecutor()
            .submit<WorkSpec> { workManager.workDatabase.workSpecDao().getWorkSpec(work.id.toString()) }.get()
    }

    /** Runs the unique work [name] (the telemetry upload unless named otherwise). */
    fun run(context: Context, name: String = SwiftlyAnalyticsEventLogger.createName()): ListenableWorker.Result {
        val workManager = WorkManagerImpl.getInstance(context)
        val spec = work(context, name)
        val factory = workManager.configuration.workerFactory
        // The spec's id, input and run attempt count are passed on, so the worker sees the same
        // input data and attempt number as under WorkManager. An empty tag list is passed.
        val parameters = WorkerParameters(
            UUID.fromString(spec.id), spec.input, emptyList(), WorkerParameters.RuntimeExtras(), spec.runAttemptCount,
            workManager.configuration.executor, workManager.workTaskExecutor, factory,
            WorkProgressUpdater(workManager.workDatabase, workManager.workTaskExecutor),
            WorkForegroundUpdater(workManager.workDatabase, workManager.processor, workManager.workTaskExecutor),
        )
        // createWorkerWithDefaultFallback builds the worker by reflection if the configured
        // factory returns none. The worker's Result is awaited for up to 20 seconds, and a longer
        // run throws TimeoutException.
        return factory.createWorkerWithDefaultFallback(context, spec.workerClassName, parameters)!!
            .startWork().get(20, TimeUnit.SECONDS)
    }
}
