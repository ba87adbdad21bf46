/*
 * Parses two store-directory GraphQL replies with the shared Moshi instance and checks the values
 * the model derives from the raw JSON. One store object, with its primary details nested inside
 * it, is reused for the nearby-stores reply and the store-by-number reply, so both adapters read
 * the same shape. The checks cover a coordinate kept at full precision, the string Yes read as
 * true, duplicate services folded into a set, and a day name and times turned into typed values.
 * They also cover an offset timestamp turned into epoch seconds and a GraphQL errors array.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import java.time.DayOfWeek
import kotlinx.datetime.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import serialization.MoshiProvider

class StoreDirectoryRepliesTest {

    private val moshi = MoshiProvider.moshi()

    /**
     * The close time has seconds and the open time does not, so the time adapter must take both
     * forms. nextStatus and one website description are null, so those fields must accept null.
     */
    private val details = """{"description":"Main","name":"Store","images":[{"imageId":3,"purpose":"HERO","storeId":"s-1","url":"https://img/s.png"}],
        "hours":[{"day":"MONDAY","hours":[{"open":"08:00","close":"21:30:00"}]}],
        "status":{"asOfDate":"2024-05-01T08:00:00-07:00","status":"OPEN"},"nextStatus":null,
        "contactNumbers":[{"displayName":"Main","imageId":"i","intention":"CALL","value":"555-0100"}],
        "websites":[{"description":null,"value":"https://shop"}],"phoneNumbers":[{"description":"Pharmacy","value":"555-0101"}]}"""

    /**
     * This object is spliced into both replies below. number is a JSON integer, latitude has seven
     * decimal places and swiftlyServices repeats one value.
     */
    private val store = """{"accessibility":[],"address1":"1 Main St","address2":null,"amenities":["ATM"],"chainId":"c1","city":"Springfield",
        "country":"US","departmentDetails":[],"nowOpen":"Yes","language":["en"],"latitude":36.1234567,"longitude":-115.1,"number":42,
        "payments":["CASH"],"postalCode":"89101","primaryDetails":$details,"shoppingModes":["IN_STORE"],"state":"NV","storeId":"s-1",
        "swiftlyServices":["LOYALTY","LOYALTY"],"timeZone":"America/Los_Angeles"}"""

    @Test
    fun nearbyStoresReplyParses() {
        val reply = moshi.adapter(GraphqlNearbyStoresQueryResponse::class.java).fromJson(
            """{"data":{"stores":{"nearby":[{"currentLocationDistance":1.5,"distanceUnit":"MILES","searchDistance":10,"store":$store}]}}}"""
        )!!
        val nearby = reply.data!!.stores.nearby.single()
        assertEquals(1.5, nearby.currentLocationDistance!!, 0.0)
        val entry = nearby.store
        assertEquals(42, entry.number)
        // A delta of 0.0 demands the exact double, so the latitude must not be rounded on the way
        // in.
        assertEquals(36.1234567, entry.latitudeDouble, 0.0)
        // nowOpen is the string Yes in the JSON and comes out as a Boolean. isHybrid has no key in
        // the JSON and reads as false.
        assertEquals(true, entry.nowOpenFlag)
        assertEquals(false, entry.isHybrid)
        // The two LOYALTY entries come out as a one-element set.
        assertEquals(setOf("LOYALTY"), entry.swiftlyServices)
        val day = entry.primaryDetails.hours.single()
        assertEquals(DayOfWeek.MONDAY, day.dayOfWeek)
        // The close time 21:30:00 equals LocalTime(21, 30), because its seconds are zero.
        assertEquals(LocalTime(21, 30), day.hoursInDay.single().closeTimeWrapper)
        // The -07:00 offset is applied, so 08:00 local time becomes 15:00 UTC in epoch seconds.
        assertEquals(1714575600L, entry.primaryDetails.status.asOfEpoch.epochSeconds)
        // A reply with no errors key leaves errors null.
        assertNull(reply.errors)
    }

    @Test
    fun storeByNumberReplyParses() {
        val reply = moshi.adapter(GraphqlStoreByNumberQueryResponse::class.java).fromJson(
            """{"data":{"storeByNumber":$store},"errors":[{"message":"partial","locations":[{"line":1,"column":2}],"path":["storeByNumber"]}]}"""
        )!!
        assertEquals("s-1", reply.data!!.storeByNumber.storeId)
        assertEquals("555-0101", reply.data!!.storeByNumber.primaryDetails.phoneNumbers.single().value)
        // The partial error sits beside full data. Both are parsed, down to the column of the
        // error's location.
        assertEquals(2, reply.errors!!.single().locations.single().column)
    }
}
