/*
 * Checks and groups ids: `checkFormat` rejects empty or non-alphanumeric input, and
 * `withSeparator` splits a value into chunks of GROUP characters.
 */
package com.caltano.framework.text

/** Formats ids for reading aloud or at a till. */
object TextFormatter {
    /**
     * A length that is not a multiple of four leaves a shorter last group: "1234567" → "1234 567".
     */
    private const val GROUP = 4

    /** An id to format holds letters and digits only. */
    fun checkFormat(value: String) {
        require(value.isNotEmpty() && value.all { it.isLetterOrDigit() }) { "not an id: $value" }
    }

    /** [value] in groups of four, e.g. "600123456789" → "6001 2345 6789". */
    fun withSeparator(value: String, separator: Char): String = value.chunked(GROUP).joinToString(separator.toString())
}
