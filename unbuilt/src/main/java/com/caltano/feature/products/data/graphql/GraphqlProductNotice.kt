/*
 * Holds a product notice read from JSON through a Moshi-generated adapter, and satisfies Notice by
 * deriving typeCode from the raw type string through Notice.typeCodeOf on every access.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import notices.Notice

@JsonClass(generateAdapter = true)
data class GraphqlProductNotice(
    override val agency: String,
    override val description: String,
    override val detailsUri: String,
    override val images: List<GraphqlImageRef>,
    override val title: String,
    val type: String,
) : Notice {
    override val typeCode: Byte
        get() = Notice.typeCodeOf(type)
}
