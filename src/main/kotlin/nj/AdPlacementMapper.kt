/*
 * Unwraps a GraphQL ad placement to its ad and drops the placement data.
 */
package nj

import ads.Ad
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement

/** Maps a placement of a hero ad list to the ad of its slot (see `ads.AdsSearchResult.of`). */
object AdPlacementMapper {
    fun toAdSlot(placement: GraphqlAdWithPlacement): Ad = placement.ad
}
