/*
 * Reads the store directory from the server: stores by search or location, one store's details,
 * and the chain's amenities. Each method runs one GraphQL query in a Single that is subscribed on
 * the io scheduler. The reply is parsed into a typed response and unwrapped to the part callers
 * use. Both store queries select STORE_FIELDS, so nearby results and details share one store
 * shape.
 */
package com.caltano.fd.data.stores

import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationImageMappingData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoreData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreEntryData
import com.caltano.net.graphql.moshi.GraphqlClient
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The store directory of the server: stores near a place or matching a query, one store, the chain's amenities. */
class StoreDataSource(private val client: GraphqlClient) {

    /** The stores matching [query] when it is not blank, else those near [latitude]/[longitude]; nearest first. */
    fun nearbyStores(query: String?, latitude: Double?, longitude: Double?): Single<List<GraphqlNearbyStoreData>> = Single.fromCallable {
        // Only values that are given enter the map, so an unset argument is left out of the
        // request. A query is sent trimmed, and a null or blank one is dropped: "  main st " sends
        // "main st", while "   " sends no query. Coordinates are still sent alongside a query
        // whenever they are non-null.
        val variables = mutableMapOf<String, Any>()
        query?.takeIf { it.isNotBlank() }?.let { variables["query"] = it.trim() }
        latitude?.let { variables["latitude"] = it }
        longitude?.let { variables["longitude"] = it }
        // The list is returned in the order the server sends it.
        client.data(MoshiGraphqlExecutableDocument("NearbyStores", NEARBY_STORES, variables), GraphqlNearbyStoresResponse::class.java)
            .stores.nearby
    }.subscribeOn(Schedulers.io())

    /** The store [storeId] with its hours, contacts and amenity ids. */
    fun store(storeId: String): Single<GraphqlStoreEntryData> = Single.fromCallable {
        client.data(MoshiGraphqlExecutableDocument("StoreDetails", STORE_DETAILS, mapOf("storeId" to storeId)), GraphqlStoreDetailsResponse::class.java)
            .store
    }.subscribeOn(Schedulers.io())

    /** The chain's amenities: their names and icons, by id. */
    fun amenities(): Single<List<GraphqlChainConfigurationImageMappingData>> = Single.fromCallable {
        // The query fetches the whole chain configuration, but only the amenities reach the
        // caller.
        client.data(MoshiGraphqlExecutableDocument("ChainConfiguration", CHAIN_CONFIGURATION, emptyMap()), GraphqlChainConfigurationResponse::class.java)
            .chain.configuration.amenities
    }.subscribeOn(Schedulers.io())

    private companion object {
        // The store selection shared by NEARBY_STORES and STORE_DETAILS; a field added here
        // changes both replies.
        const val STORE_FIELDS = """accessibility address1 address2 amenities chainId city country language latitude longitude number
            payments postalCode shoppingModes state storeId swiftlyServices timeZone isHybrid nowOpen
            departmentDetails { name }
            primaryDetails { description name images { imageId purpose storeId url } websites { description value }
              hours { day hours { open close } } status { asOfDate status } nextStatus { asOfDate status }
              contactNumbers { displayName imageId intention value } phoneNumbers { description value } }"""
        // The variables are nullable, matching the entries that nearbyStores may leave out.
        const val NEARBY_STORES = """query NearbyStores(${'$'}query: String, ${'$'}latitude: Float, ${'$'}longitude: Float) {
            stores(query: ${'$'}query, latitude: ${'$'}latitude, longitude: ${'$'}longitude) {
              nearby { searchDistance currentLocationDistance distanceUnit isInStore store { $STORE_FIELDS } } } }"""
        // storeId is declared ID!, so the server needs it in every request.
        const val STORE_DETAILS = """query StoreDetails(${'$'}storeId: ID!) { store(storeId: ${'$'}storeId) { $STORE_FIELDS } }"""
        const val CHAIN_CONFIGURATION = """query ChainConfiguration { chain { configuration {
            amenities { id displayString imageIdentifier accessibilityString } accessibility { id displayString }
            defaultTimeZone productEligibilities { id displayString } shopperAppMinVersion shopperAppRecommendedVersion
            swiftlyServices { id displayString } version } } }"""
    }
}
