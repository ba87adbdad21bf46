/*
 * Makes a new AppComponent for the given Application on each call.
 */
package com.pq.prestoq

import android.app.Application

/** Builds the application's [AppComponent]. */
class ComponentFactory {
    object Factory {
        fun create(app: Application): AppComponent = AppComponent(app)
    }
}
