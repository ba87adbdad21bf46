/*
 * Splits US phone numbers into groups for display. The separate extension then joins those groups
 * with any character.
 */
package gk

/** US phone numbers for display. */
object PhoneNumberFormatter {
    /** The groups of a ten-digit number ("555", "555", "0100"); other numbers as one group of their digits. */
    fun format(phoneNumber: String): List<String> {
        // For example, "+1 (555) 555-0100" keeps the digits 15555550100 and drops the leading 1 of
        // that 11-digit form.
        val digits = phoneNumber.filter(Char::isDigit).let { if (it.length == 11 && it.startsWith("1")) it.drop(1) else it }
        // Ten digits give the groups 555, 555 and 0100. Any other count, such as seven digits,
        // stays as one group.
        return if (digits.length == 10) listOf(digits.substring(0, 3), digits.substring(3, 6), digits.substring(6)) else listOf(digits)
    }
}

/** The groups joined by [separator]. */
fun List<String>.separate(separator: Char): String = joinToString(separator.toString())
