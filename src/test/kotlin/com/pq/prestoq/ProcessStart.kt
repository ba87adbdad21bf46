/*
 * Replaces Application.onCreate with a shadow, so it runs when the app's own onCreate calls
 * super.onCreate. Anything the app does before that call happens before the reset.
 */
package com.pq.prestoq

import android.app.Application
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * A device's process start under Robolectric (named in robolectric.properties): when the application
 * reaches Application.onCreate, the previous test's Koin and androidx.startup singletons (Robolectric
 * runs every test in one JVM) are dropped and the manifest's initializers run, as
 * InitializationProvider does on a device before the app's own start (Robolectric starts no content
 * provider).
 */
@Implements(Application::class)
class ProcessStart : ShadowApplication() {
    /**
     * Robolectric fills this with the application instance the shadow belongs to.
     */
    @RealObject
    private lateinit var app: Application

    @Implementation
    protected fun onCreate() {
        // No global Koin context is left, so a later startKoin does not meet the previous test's
        // one.
        stopKoin()
        ManifestStartup.run(app)
    }
}
