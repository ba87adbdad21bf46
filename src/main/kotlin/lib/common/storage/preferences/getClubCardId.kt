/*
 * Reads the club card id from the app's private settings file under CLUB_CARD_ID, giving null
 * while absent.
 */
package lib.common.storage.preferences

import android.content.Context
import launch.LaunchSettings

/** The shopper's club (loyalty) card id kept in the app's settings, null until one is kept. */
fun Context.getClubCardId(): String? =
    getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE).getString(CLUB_CARD_ID, null)

const val CLUB_CARD_ID = "club_card_id"
