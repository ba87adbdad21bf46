package adsearch

import ads.AdsSearchResult
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

/** The hero ads of a reply: the top list's ads, then the bottom list's. */
fun adsSearchResultOf(heroTopAd: GraphqlAdRefList, heroBottomAd: GraphqlAdRefList): AdsSearchResult =
    AdsSearchResult.of(
        (heroTopAd.adList + heroBottomAd.adList).map { it.ad },
        heroTopAd.adRef,
        heroBottomAd.adRef
    )
