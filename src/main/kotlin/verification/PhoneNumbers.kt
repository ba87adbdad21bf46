/*
 * normalize strips a number to its digits and checks it against the NANP pattern; format rewrites
 * only ten-digit strings.
 */
package verification

/** The phone-number rules of the phone steps: a 10-digit US number (NANP: area code and exchange start 2–9). */
object PhoneNumbers {
    private val nanp = Regex("^[2-9][0-9]{2}[2-9][0-9]{6}$")

    /** The 10 digits of [input] (spaces, dashes, brackets and a leading +1 dropped), or null when it is no such number. */
    fun normalize(input: String): String? {
        val digits = input.filter(Char::isDigit).let { if (it.length == 11 && it.startsWith("1")) it.drop(1) else it }
        // Any other character rejects the input, so "212-555-0100 ext" gives null even though its
        // digits pass.
        return digits.takeIf { input.all { c -> c.isDigit() || c in " -().+" } && nanp.matches(it) }
    }

    /** (555) 555-0100 */
    fun format(phone: String): String =
        if (phone.length == 10) "(${phone.take(3)}) ${phone.substring(3, 6)}-${phone.drop(6)}" else phone
}
