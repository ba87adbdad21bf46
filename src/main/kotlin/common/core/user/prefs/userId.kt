/*
 * Reads the user id from the same launch preferences file as the remembered zip code.
 */
package common.core.user.prefs

import android.content.Context
import launch.LaunchSettings

/** The signed-in shopper's id, or null when no one is signed in. */
fun Context.userId(): String? =
    getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE).getString(USER_ID, null)

private const val USER_ID = "user_id"
