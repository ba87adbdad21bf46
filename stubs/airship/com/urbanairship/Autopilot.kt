// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core), which no Maven registry serves:
// Autopilot, the app's hook into take-off, with the members this app calls or overrides.
package com.urbanairship

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

/**
 * The app's take-off hook. As in the SDK, the class is named by the manifest's application
 * meta-data `com.urbanairship.autopilot`; [automaticTakeOff] makes one and takes off with it.
 */
abstract class Autopilot {

    /** Called once Airship has taken off. */
    open fun onAirshipReady(airship: UAirship) = Unit

    companion object {
        const val AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot"

        /** Takes off with the manifest's autopilot, once per application; nothing without one. */
        @JvmStatic
        fun automaticTakeOff(context: Context) {
            val application = context.applicationContext as Application
            // Once per application (Robolectric makes a new one per test in one process).
            if (UAirship.isFlying() && UAirship.getApplicationContext() === application) return
            val name = application.packageManager
                .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(AUTOPILOT_MANIFEST_KEY)
            if (name == null) {
                Log.i("Airship", "no autopilot in the manifest")
                return
            }
            val autopilot = Class.forName(name).getDeclaredConstructor().newInstance() as Autopilot
            // Takes off at once on the calling thread and asks the autopilot for no config
            // options, unlike the SDK, which takes off with options from the autopilot's
            // createAirshipConfigOptions.
            UAirship.takeOff(application) { autopilot.onAirshipReady(it) }
        }
    }
}
