/*
 * Runs at app startup as an androidx.startup initializer with no dependencies, keeping the
 * application context in a volatile field and returning it.
 */
package com.caltano.framework.data.cache

import android.content.Context
import androidx.startup.Initializer

object AndroidSettingsFactory: Initializer<Context> {

    @Volatile
    private var appContext: Context? = null

    override fun create(context: Context): Context {
        return context.applicationContext.also { appContext = it }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
