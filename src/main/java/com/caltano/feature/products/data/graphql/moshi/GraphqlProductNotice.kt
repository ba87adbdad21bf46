/*
 * Adapts a JSON product notice to the ProductNotice interface, exposing the private agency,
 * detailsUri and images fields through accessor methods.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import notice.ProductNotice

@JsonClass(generateAdapter = true)
data class GraphqlProductNotice(
    private val agency: String,
    override val description: String,
    private val detailsUri: String,
    private val images: List<GraphqlImageRef>,
    override val title: String,
    val type: String,
) : ProductNotice {
    override fun imageRefs() = images

    override fun agencyName() = agency

    /**
     * The type string is converted with typeCodeOf on every call.
     */
    override fun typeCode(): Byte = ProductNotice.Companion.typeCodeOf(type)

    override fun detailsLink() = detailsUri
}
