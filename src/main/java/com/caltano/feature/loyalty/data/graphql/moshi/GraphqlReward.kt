/*
 * Models one loyalty reward read from GraphQL JSON as a Reward. The JSON keys "images" and
 * "status" map to rewardImages and statusStr, and a missing status falls back to the default
 * RewardStatus as a string.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import domain.ImageAsset
import domain.Reward
import model.RewardStatus
import model.asString

@JsonClass(generateAdapter = true)
data class GraphqlReward(
    override val brand: String? = null,
    override val description: String,
    override val displayName: String,

    @Json(name = "images") val rewardImages: List<GraphqlRewardImage>,
    override val pluPrices: List<GraphqlClientPriceRowData>,
    override val pointCost: Int,
    override val rewardId: String,
    override val termsAndConditions: String,

    @Json(name = "status") val statusStr: String = RewardStatus.defaultStatus().asString()
) : Reward {

    /**
     * Returns rewardImages itself, seen as ImageAsset elements.
     */
    override val images: List<ImageAsset>
        get() = rewardImages

}
