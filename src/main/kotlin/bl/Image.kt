package bl

/** One image of an offer: its alt text, whether it is the default one, its use, and its URL per density. */
data class Image(
    val altText: String,
    val isDefault: Boolean,
    val use: String?,
    val urlsByDensity: Map<String, String>,
)
