/*
 * Parses three legacy cached JSON shapes with the shared Moshi instance and checks the fields each
 * one maps to, so the adapters keep reading data written in the older formats.
 */
package com.caltano.fd.data.compat

import org.junit.Assert.assertEquals
import org.junit.Test
import serialization.MoshiProvider

class LegacyCacheTest {

    private val moshi = MoshiProvider.moshi()

    @Test
    fun legacyCachedUserReads() {
        // The JSON carries the id under cID and an extra legacyOnly array, yet the read must still
        // succeed and leave the absent firstName at its default.
        val user = moshi.adapter(LegacyCachedUser::class.java)
            .fromJson("""{"cID":"c-7","email":"a@b.c","savings":12.5,"scOptIn":true,"legacyOnly":[1,2]}""")!!
        assertEquals("c-7", user.consumerId)
        assertEquals(12.5, user.savings, 0.0)
        assertEquals("", user.firstName)
        assertEquals(true, user.scOptIn)
        val entry = moshi.adapter(LegacyUserIndexEntry::class.java).fromJson("""{"a":"a@b.c","b":"c-7"}""")!!
        assertEquals("c-7", entry.consumerId)
        val store = moshi.adapter(LegacyFavoriteStore::class.java)
            .fromJson("""{"storeNumber":42,"currentHours":[{"dayOfWeek":"MONDAY","hours":"8-9"}]}""")!!
        assertEquals(42, store.storeNumber)
        assertEquals("8-9", store.currentHours.single().hours)
    }
}
