/*
 * Checks FlippFlyerInfo.parse on one flyer. A blank external_display_name gives way to name, id
 * becomes publicationId, valid_from becomes a date, and a null valid_to stays null.
 */
package com.pq.prestoq.data.network

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FlyersReplyTest {

    @Test
    fun flyersReplyParses() {
        val flyers = FlippFlyerInfo.parse(
            """[{"external_display_name":" ","name":"Weekly Ad","first_page_thumbnail_url":"https://img/t.png","sfml_url":"https://f/1.sfml",
                 "id":"1234","valid_from":"2024-05-01T04:00:00+00:00","valid_to":null,"merchant":"x"}]"""
        )
        val flyer = flyers.single()
        assertEquals("Weekly Ad", flyer.displayName)
        assertEquals("1234", flyer.publicationId)
        assertEquals(LocalDate.of(2024, 5, 1), flyer.validFrom!!.value)
        assertNull(flyer.validTo)
    }
}
