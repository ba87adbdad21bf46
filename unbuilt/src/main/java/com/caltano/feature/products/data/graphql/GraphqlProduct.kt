/*
 * Maps one product node of the GraphQL reply onto PiContract, keeping the raw soldBy string and
 * the optional price tag and deriving the contract's coded values from them on each read.
 */
package com.caltano.feature.products.data.graphql

import catalog.PiContract
import catalog.PriceTag
import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import pricing.RetailerPriceTag

@JsonClass(generateAdapter = true)
internal data class GraphqlProduct(
    override val brand: String,
    override val categories: List<String>,
    override val description: String,
    override val id: String,
    override val images: List<GraphqlImageRef>,
    override val linkedProducts: List<String> = emptyList(),
    override val name: String,
    override val notices: List<GraphqlProductNotice>,
    override val shortDescription: String,
    override val shortName: String,
    val soldBy: String,
    override val unitSize: String,
    override val tags: List<GraphqlProductTag>,
    val fdPriceTag: GraphqlFamilyDollarPriceTag?,
): PiContract {
    /**
     * Recomputed from soldBy on every access through PiContract.soldByFromCapsString; nothing is
     * cached.
     */
    override val soldByCode: Byte
        get() = PiContract.soldByFromCapsString(soldBy)

    /**
     * Null when fdPriceTag is absent; otherwise each get makes a new RetailerPriceTag that wraps
     * it.
     */
    override val priceTag: PriceTag?
        get() = fdPriceTag?.let { fdPriceTag -> RetailerPriceTag(fdPriceTag) }
}
