/*
 * Checks that the shared Moshi instance reads a remote-config reply into SwiftlyConfigData and a
 * metadata reply into SwiftlyConfigMetaData. The keys come from the entries of
 * slowMovingConfigurations, and getOrDefault unwraps each entry's value.
 */
package com.caltano.framework.config.moshi

import org.junit.Assert.assertEquals
import org.junit.Test
import serialization.MoshiProvider

class RemoteConfigReplyTest {

    @Test
    fun remoteConfigReplyParses() {
        val moshi = MoshiProvider.moshi()
        val config = moshi.adapter(SwiftlyConfigData::class.java).fromJson(
            """{"slowMovingConfigurations":{"adsEnabled":{"value":true},"welcome":{"value":"Hi"},"unset":{"value":null}},"version":3}"""
        )!!
        // version sits outside slowMovingConfigurations and does not become a key.
        assertEquals(setOf("adsEnabled", "welcome", "unset"), config.keySet())
        assertEquals(true, config.getOrDefault("adsEnabled", false))
        assertEquals("Hi", config.getOrDefault("welcome", ""))
        // unset is in keySet but its value is null, so it still falls back to the default; being a
        // key does not promise a value.
        assertEquals("none", config.getOrDefault("unset", "none"))
        assertEquals(5, config.getOrDefault("missing", 5))
        assertEquals("https://cfg", moshi.adapter(SwiftlyConfigMetaData::class.java).fromJson("""{"url":"https://cfg"}""")!!.url)
    }
}
