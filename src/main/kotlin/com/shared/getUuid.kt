/*
 * The first call stores a random UUID with an asynchronous apply and later calls return it;
 * clearing app data yields a new id.
 */
package com.shared

import android.content.Context
import java.util.UUID

/** This installation's id: made once, then kept in the app's preferences. */
fun getUuid(context: Context): String {
    val preferences = context.getSharedPreferences("installation", Context.MODE_PRIVATE)
    return preferences.getString("uuid", null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString("uuid", it).apply() }
}
