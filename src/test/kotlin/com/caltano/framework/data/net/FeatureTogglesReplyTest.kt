/*
 * Parses a feature-toggle reply with FeatureToggles.fromJson and checks three things: a null
 * storeId stays null, the ISO datetime becomes context.utcDatetime, and groups and toggles keep
 * their names and flags.
 */
package com.caltano.framework.data.net

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FeatureTogglesReplyTest {

    @Test
    fun featureTogglesReplyParses() {
        val toggles = FeatureToggles.fromJson(
            """{"contextObject":{"chainId":"c1","storeId":null,"contextVersion":"2","datetime":"2024-05-01T10:00:00Z"},
                "featureToggleGroups":[{"group":"home","featureToggles":[{"name":"flyers","enabled":true}]}]}"""
        )!!
        assertNull(toggles.context.storeId)
        // The comparison is in epoch milliseconds, so it holds in any default time zone.
        assertEquals(Instant.parse("2024-05-01T10:00:00Z").toEpochMilli(), toggles.context.utcDatetime.time)
        assertEquals("home", toggles.groups.single().name)
        assertEquals(true, toggles.groups.single().toggles.single().enabled)
    }
}
