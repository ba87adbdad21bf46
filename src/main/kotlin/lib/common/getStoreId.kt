package lib.common

import android.content.Context
import homescreen.HomeViewModel
import launch.LaunchSettings

/** The shopper's home store, null when none is chosen. */
fun Context.getStoreId(): String? =
    getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE).getString(HomeViewModel.HOME_STORE_ID, null)
