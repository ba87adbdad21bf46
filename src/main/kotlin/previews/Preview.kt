package previews

/** One preview row of a category page, at its position on the page. */
data class Preview<out T>(val position: Int, val content: T)
