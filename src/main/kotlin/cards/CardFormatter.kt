package cards

/** How a card number shows: all but its last four digits masked. */
object CardFormatter {
    fun mask(number: String): String = number.mapIndexed { i, c -> if (i < number.length - 4) '•' else c }.joinToString("")
}

/** The number in groups of four, separated by [separator]. */
fun String.group(separator: Char): String = chunked(4).joinToString(separator.toString())
