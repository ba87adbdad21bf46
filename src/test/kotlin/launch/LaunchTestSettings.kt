/*
 * Clears the LaunchSettings preference file with a synchronous commit before wrapping it, so no
 * flag from an earlier test carries over.
 */
package launch

import android.content.Context
import org.robolectric.RuntimeEnvironment

/** Fresh launch settings in the test application's SharedPreferences. */
fun freshLaunchSettings(): LaunchSettings {
    val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
    prefs.edit().clear().commit()
    return LaunchSettings(prefs)
}
