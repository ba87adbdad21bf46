package com.caltano.framework.data.model

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import lh.Offer

/**
 * The merchandized deals of the selected store: the hero ads above and below, the category
 * previews between them, and each preview's own ads (its fallback ad, looked up by
 * [CategoryPreview.fallbackAdKey]). [offers] are the offers that the offer ads name.
 */
data class DealsAd(
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList,
    val categoryPreviews: List<CategoryPreview>?,
    private val previewAds: Map<String, List<GraphqlAdWithPlacement>>,
    private val offers: Map<String, Offer>,
) {
    /** The ad that a preview shows below its offers, or null when it has none. */
    fun fallbackAdFor(key: String): ResolvableAdWrapper? =
        previewAds[key]?.let { ResolvableAdWrapper.from(null, it, offers) }

    /** The hero ad list [list] as one resolvable ad. */
    internal fun resolve(list: GraphqlAdRefList): ResolvableAdWrapper? = ResolvableAdWrapper.from(list, offers)
}

/** The ad above the previews (the hero top ad), or null when none is served. */
fun DealsAd.headerAd(): ResolvableAdWrapper? = resolve(heroTopAd)

/** The ad below the previews (the hero bottom ad), or null when none is served. */
fun DealsAd.footerAd(): ResolvableAdWrapper? = resolve(heroBottomAd)
