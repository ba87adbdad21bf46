/*
 * Runs AdDataSource against a BackendStandIn built with port 0 and reached through standIn.port.
 * It checks flyer names and ids for known stores and the error for an unknown store.
 */
package com.caltano.framework.data.ads

import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import server.BackendStandIn

class AdDataSourceTest {

    private val standIn = BackendStandIn(0).start()
    private val ads = AdDataSource("http://127.0.0.1:${standIn.port}/")

    @After
    fun stop() = standIn.stop()

    @Test
    fun flyersOfAStore() {
        assertEquals(listOf("This Week's Deals", "Home Essentials"), ads.flyers("1001").blockingGet().map { it.displayName })
        assertEquals(listOf("5002"), ads.flyers("1002").blockingGet().map { it.publicationId })
        // ignoreElement drops the value, and the Completable's blockingGet returns the error
        // instead of throwing it.
        assertTrue(ads.flyers("9999").ignoreElement().blockingGet() is IOException)
    }
}
