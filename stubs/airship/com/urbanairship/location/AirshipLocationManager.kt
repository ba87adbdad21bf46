// Stand-in for the Airship SDK (com.urbanairship:urbanairship-location): the location manager's
// settings that this app sets. No location is sent anywhere.
package com.urbanairship.location

class AirshipLocationManager private constructor() {
    /**
     * Both settings live only in memory; the SDK persists them.
     */
    var isLocationUpdatesEnabled: Boolean = false
    var isBackgroundLocationAllowed: Boolean = false

    companion object {
        private val instance = AirshipLocationManager()

        @JvmStatic
        fun shared(): AirshipLocationManager = instance
    }
}
