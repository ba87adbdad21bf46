/*
 * Holds one store contact parsed from JSON by Moshi and exposes it through the StoreContact
 * interface.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import domain.StoreContact

@JsonClass(generateAdapter = true)
data class GraphqlStoreContactData(
    override val displayName: String,
    val imageId: String,
    val intention: String,
    override val value: String
) : StoreContact
