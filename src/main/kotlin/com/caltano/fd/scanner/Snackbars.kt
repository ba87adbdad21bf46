/*
 * Turns a text into a SnackbarMessage through its of factory.
 */
package com.caltano.fd.scanner

import com.caltano.fd.deals.SnackbarMessage

object Snackbars {
    fun create(message: String) = SnackbarMessage.of(message)
}
