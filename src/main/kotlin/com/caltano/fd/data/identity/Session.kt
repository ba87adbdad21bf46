/*
 * Keeps the token JSON under one SharedPreferences key; token re-parses it on every read,
 * isSignedIn only checks that it is present, and store and clear write asynchronously through
 * apply.
 */
package com.caltano.fd.data.identity

import android.content.SharedPreferences
import com.caltano.feature.identity.data.net.TokenData

/** The shopper's session: the tokens of the last sign-in, kept in the app's settings until sign-out. */
class Session(private val prefs: SharedPreferences) {

    val token: TokenData? get() = prefs.getString(TOKEN, null)?.let(TokenData::fromJson)

    val isSignedIn: Boolean get() = token != null

    fun store(token: TokenData) = prefs.edit().putString(TOKEN, token.json).apply()

    fun clear() = prefs.edit().remove(TOKEN).apply()

    private companion object {
        const val TOKEN = "identity_token"
    }
}
