/*
 * The text is resolved only when shown, so a Context is needed only then. A null, empty or
 * whitespace-only message yields the generic string.
 */
package com.caltano.fd.deals

import android.content.Context
import com.familydollar.R

/** What a screen tells the user of a failure: the server's or the error's own words, else a general text. */
class ErrorMessage private constructor(private val message: String?) {

    fun text(context: Context): String = message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.fd_error_generic)

    companion object {
        fun create(error: Throwable): ErrorMessage = ErrorMessage(error.message)

        fun create(message: String?): ErrorMessage = ErrorMessage(message)
    }
}
