/*
 * Interface for looking up hero ads by id. Its one list-backed implementation is private and is
 * created through the companion's of.
 */
package ads

/**
 * The hero ads of a reply (its top and bottom ad lists), looked up by ad id.
 */
interface AdsSearchResult {
    /** The ref of the hero ad lists (the top one's, else the bottom one's); null when both are empty. */
    fun getSearchId(): String?

    /** The hero ad replies carry no query text, so this is null. */
    fun getSearchQuery(): String?

    /** Top ads first, then bottom ads. */
    val ads: List<Ad>

    /** The ad whose [Ad.aid] is [adId], or null. */
    fun getAd(adId: String): Ad?

    companion object {
        /** [ads] in slot order (top ads, then bottom ads), with the refs of the two hero ad lists. */
        fun of(ads: List<Ad>, heroTopAdRef: String, heroBottomAdRef: String): AdsSearchResult =
            HeroAds(ads, heroTopAdRef, heroBottomAdRef)
    }
}

private class HeroAds(
    override val ads: List<Ad>,
    private val heroTopAdRef: String,
    private val heroBottomAdRef: String,
) : AdsSearchResult {
    /**
     * Example: a top ref of "" and a bottom ref of "b1" gives "b1". Both refs empty gives null. A
     * non-empty top ref wins even when the bottom ref is also set.
     */
    override fun getSearchId(): String? = heroTopAdRef.ifEmpty { heroBottomAdRef }.ifEmpty { null }
    override fun getSearchQuery(): String? = null
    /**
     * This is a linear search that returns the first match, so if ids are duplicated the earlier
     * ad wins, with top ads coming before bottom ads.
     */
    override fun getAd(adId: String): Ad? = ads.firstOrNull { it.aid == adId }
}
