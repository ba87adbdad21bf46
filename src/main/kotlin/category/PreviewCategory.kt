package category

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement

/** One preview row of a merchandized category page: a taxonomy node with its ads. */
interface PreviewCategory {
    val typename: String
    val ads: List<GraphqlAdWithPlacement>
    val taxonomyNodeId: String
}
