/*
 * Checks the error paths of several reply parsers. An error body keeps its known fields despite an
 * extra nested object. A cart line holding only an unknown field still parses. A missing or null
 * required field throws JsonDataException. The kotlinx cache decoder rejects a class name it
 * cannot resolve.
 */
package com.caltano.framework.net

import com.caltano.feature.identity.data.net.TokenData
import com.caltano.feature.ordering.data.net.CartResource
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsResponse
import com.squareup.moshi.JsonDataException
import kotlinx.serialization.SerializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import serialization.JsonSupport
import serialization.MoshiProvider

class OtherDataErrorPathsTest {

    private val moshi = MoshiProvider.moshi()

    @Test
    fun errorBodyParsesSkippingUnknownFields() {
        val error = ErrorResponse.newAdapter().fromJson(
            """{"data":"","desc":"Email in use","errorCode":409,"operation_id":"op-1","requestId":"r-1","title":"Conflict","extra":{"a":[1]}}"""
        )!!
        assertEquals(409, error.errorCode)
        // The JSON key operation_id comes out as operationId.
        assertEquals("op-1", error.operationId)
        val cart = moshi.adapter(CartResource::class.java)
            .fromJson("""{"cartId":"c","cartVersion":1,"revisionId":"r","storeId":"s","lines":[{"x":1}]}""")!!
        assertEquals("c", cart.cartId)
    }

    @Test
    fun missingOrNullRequiredFieldsFail() {
        assertThrows(JsonDataException::class.java) {
            // This body has every field of the one above except title, and it fails, so title is
            // required.
            ErrorResponse.newAdapter().fromJson("""{"data":"","desc":"","errorCode":1,"operation_id":"","requestId":""}""")
        }
        // access_token is present but null, and a required field that is null fails just as a
        // missing one does.
        assertThrows(JsonDataException::class.java) { TokenData.fromJson("""{"access_token":null,"token_type":"Bearer","expires_in":1}""") }
        assertThrows(JsonDataException::class.java) { moshi.adapter(GraphqlStoreDetailsResponse::class.java).fromJson("{}") }
        assertThrows(JsonDataException::class.java) {
            // This is the first test's cart without cartId and lines, so at least one of those two
            // is required.
            moshi.adapter(CartResource::class.java).fromJson("""{"cartVersion":1,"revisionId":"r","storeId":"s"}""")
        }
    }

    @Test
    fun unknownCachedKindFails() {
        assertThrows(SerializationException::class.java) {
            // The polymorphic decoder takes the class from __typename; Aisle names no TaxonomyNode
            // subtype it knows, so it throws instead of guessing.
            JsonSupport.json.decodeFromString(
                kotlinx.serialization.PolymorphicSerializer(taxonomy.TaxonomyNode::class),
                """{"__typename":"Aisle","children":[],"displayName":"","id":"","images":[],"parents":[],"renderingTemplate":"","type":""}"""
            )
        }
    }
}
