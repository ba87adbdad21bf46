/*
 * Formats ten-digit phone numbers in North American style and leaves any other input untouched.
 */
package com.caltano.framework.util

/** Formats a phone number for display. */
object PhoneFormatter {
    /** Ten digits (punctuation ignored) read `(555) 123-4567`; anything else is returned as given. */
    fun format(phone: String): String {
        val digits = phone.filter { it.isDigit() }
        // "+1 555 123 4567" holds eleven digits, fails this test and comes back exactly as given.
        return if (digits.length == 10) {
            "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}"
        } else {
            phone
        }
    }
}
