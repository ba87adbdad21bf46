/*
 * When androidx.startup runs this initializer, it publishes the application context into the
 * shared appContext property, so other ads code can reach a context without being handed one.
 */
package com.caltano.framework.ads.data

import android.content.Context

import androidx.annotation.Keep
import androidx.startup.Initializer

import adscommon.appContext

/**
 * An [Initializer] that stores the application context in [appContext].
 */
@Keep
class AndroidAdsContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        // The application context is stored rather than the passed context, so the saved reference
        // is not tied to any single component.
        val applicationContext = context.applicationContext
        appContext = applicationContext
        return applicationContext
    }

    /**
     * With no dependencies declared, startup gives no ordering guarantee relative to other
     * initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
