/*
 * Parses ordering replies with the shared Moshi instance and checks the type conversions: prices
 * given as strings or numbers become BigDecimal, timestamps become dates, and window times keep
 * their offset. It also checks the body written when booking a fulfillment window.
 */
package com.caltano.feature.ordering.data.net

import java.math.BigDecimal
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import serialization.MoshiProvider

class OrderingRepliesTest {

    private val moshi = MoshiProvider.moshi()

    @Test
    fun orderReplyParses() {
        val order = moshi.adapter(OrderResource::class.java).fromJson(
            """{"calculatedCart":{"calculatedCartId":"cc-1","lineItems":[{"ageRestriction":0,"appliedCrv":0.05,"appliedPricePerUnit":"2.49",
                 "cashierOverrideType":"NONE","departmentNumber":3,"description":"Milk","fixedQuantity":false,"imageUrls":[],"pluString":"4011",
                 "quantity":2,"taxRate":0.0825,"unitOfMeasure":"EA","weightRequired":false,"promotionEndTime":"2024-05-31T23:59:59Z"}],"total":"4.98"},
               "calculatedRefunds":[],"created":"2024-05-01T10:00:00Z","etag":7,"fulfillmentType":"PICKUP","loyaltyMemberId":12,
               "modified":"2024-05-01T10:05:00.000Z","orderId":"o-1","orderStatus":null,"shopperProgress":{"status":"PICKING"},
               "user":{"userId":"u-1","firstName":"Ann","lastName":null}}"""
        )!!
        val line = order.calculatedCart.lineItems.single()
        // appliedPricePerUnit arrives as a JSON string and taxRate as a JSON number, and both
        // equal a BigDecimal built from the same digits.
        assertEquals(BigDecimal("2.49"), line.appliedPricePerUnit)
        assertEquals(BigDecimal("0.0825"), line.taxRate)
        // modified carries fractional seconds, yet it must land on the same instant as the
        // whole-second form.
        assertEquals(OffsetDateTime.parse("2024-05-01T10:05:00Z").toInstant().toEpochMilli(), order.modified.time)
        assertEquals("u-1", order.user.userId)
        // isSynthetic is absent from the JSON and reads as false.
        assertFalse(order.isSynthetic)
    }

    @Test
    fun windowsReplyParses() {
        val windows = moshi.adapter(StoreFulfillmentWindows::class.java).fromJson(
            """{"storeId":"s-1","type":"PICKUP","deliveryWindows":[{"deliveryWindowId":"w-1","startDate":"2024-05-02T09:00:00-07:00",
                 "endDate":"2024-05-02T10:00:00-07:00","orderByDate":"2024-05-01T20:00:00-07:00","state":"OPEN"}]}"""
        )!!
        // The JSON key deliveryWindows is exposed as fulfillmentWindows.
        val window = windows.fulfillmentWindows.single()
        // The hour comes from the window's own offset, so a 09:00 start at -07:00 gives 9 rather
        // than a UTC hour.
        assertEquals(9, window.startDate.value.hour)
        // The booking request writes only the window id, under the key deliveryWindowId.
        assertEquals("""{"deliveryWindowId":"w-1"}""", moshi.adapter(FulfillmentWindowBookingRequest::class.java).toJson(FulfillmentWindowBookingRequest(window.id)))
    }
}
