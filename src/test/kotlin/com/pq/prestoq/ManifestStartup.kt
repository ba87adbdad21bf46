/*
 * Clears three static singletons by reflection, then attaches a new InitializationProvider to the
 * given application. Attaching the provider is what makes androidx.startup run the initializers
 * listed in the manifest.
 */
package com.pq.prestoq

import android.content.Context
import android.content.pm.ProviderInfo
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import org.robolectric.RuntimeEnvironment

/**
 * What androidx.startup's InitializationProvider does at a device's app start: it runs the
 * manifest's initializers (WorkManager, the ads layer's context, the pending-telemetry schedule).
 * Robolectric makes one application per test in one process, so the singletons that androidx.startup
 * and WorkManager made for the previous test's application are dropped first.
 */
object ManifestStartup {
    fun run(app: Context = RuntimeEnvironment.getApplication()) {
        // The singletons must be cleared before attachInfo; otherwise the initializers would find
        // instances built for the previous test's application.
        clearStatic(AppInitializer::class.java, "sInstance")
        WorkManagerImpl.setDelegate(null)
        clearStatic(WorkManagerImpl::class.java, "sDefaultInstance")
        clearStatic(Trackers::class.java, "sInstance")
        // ContentProvider.attachInfo calls the provider's onCreate, and that is where
        // InitializationProvider starts the initializers.
        InitializationProvider().attachInfo(app, ProviderInfo().apply {
            authority = "com.familydollar.androidx-startup"
            packageName = app.packageName
            name = InitializationProvider::class.java.name
        })
    }

    private fun clearStatic(type: Class<*>, name: String) {
        // The fields are static, so the receiver is null; getDeclaredField throws
        // NoSuchFieldException if the library renames a field.
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
}
