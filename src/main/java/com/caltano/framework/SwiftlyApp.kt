/*
 * Gives screens access to the app's injector registry.
 */
package com.caltano.framework

import injection.SwiftlyInjectorRegistry

/** What screens cast the application to, to reach the injector registry. */
interface SwiftlyApp {
    /**
     * FDHomeActivity looks up its injector in this registry by class.
     */
    fun injectorRegistry(): SwiftlyInjectorRegistry
}
