/*
 * Detects Robolectric by checking whether the build fingerprint or device name equals
 * "robolectric".
 */
package environment

import android.os.Build

/** Whether the app runs under an automated test (Robolectric, or a device of Firebase Test Lab's robo runs). */
object TestEnvironment {
    fun isTestEnvironment(): Boolean = Build.FINGERPRINT == "robolectric" || Build.DEVICE == "robolectric"
}
