// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core): its androidx.startup initializer,
// which takes off with the manifest's autopilot at app start.
package com.urbanairship

import android.content.Context
import androidx.startup.Initializer

class AirshipInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        Autopilot.automaticTakeOff(context)
        return UAirship.isFlying()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
