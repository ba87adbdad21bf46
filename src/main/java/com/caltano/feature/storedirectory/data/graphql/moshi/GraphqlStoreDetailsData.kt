/*
 * Collects a store's full detail payload, with description, hours, images, contacts, websites and
 * statuses, and implements StoreDetails using the nested JSON types; only nextStatus is nullable.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import domain.StoreDetails

@JsonClass(generateAdapter = true)
data class GraphqlStoreDetailsData(
    val description: String,
    override val hours: List<GraphqlStoreHoursEntryData>,
    val images: List<GraphqlStoreDetailImageData>,
    override val name: String,
    override val nextStatus: GraphqlStoreStatusData?,
    override val contactNumbers: List<GraphqlStoreContactData>,
    override val status: GraphqlStoreStatusData,
    val websites: List<GraphqlStoreWebsiteData>,
    override val phoneNumbers: List<GraphqlStoreStringDescribableData>
) : StoreDetails
