/*
 * Checks that the identity JSON types read and write through the shared Moshi instance. It covers
 * token replies and their cached summary, profile wrappers, the sign-up request body and its
 * reply, password rules and the in-use check. Each test builds its JSON inline and asserts on the
 * parsed fields, including the defaults used for keys the JSON leaves out.
 */
package com.caltano.feature.identity.data.net

import com.caltano.feature.identity.data.TokenSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import serialization.MoshiProvider

class IdentityRepliesTest {

    private val moshi = MoshiProvider.moshi()

    @Test
    fun tokenReplyParsesAndIsCached() {
        val token = TokenData.fromJson("""{"access_token":"abc","token_type":"Bearer","expires_in":3600}""")
        // The JSON has no refresh token key, so the empty string comes from TokenData's own
        // default.
        assertEquals("", token.refreshToken)
        // Encodes and then decodes a TokenSummary with the same adapter, so the cached form must
        // keep expires_in as a ttl of 3600.
        val summary = moshi.adapter(TokenSummary::class.java)
            .fromJson(moshi.adapter(TokenSummary::class.java).toJson(TokenSummary(token, 99L)))!!
        assertEquals(3600L, summary.data!!.ttl)
        assertTrue(summary.hasData)
        assertFalse(TokenSummary.empty().hasData)
    }

    @Test
    fun profileReplyParses() {
        val profile = moshi.adapter(UserProfileWrapper::class.java).fromJson(
            """{"data":{"email":"a@b.c","firstName":"Ann","lastName":"Lee","phoneNumber":"5550100","emailOptIn":null,"homeStore":"42"}}"""
        )!!.data
        // consumerId is absent from the JSON and falls back to an empty string.
        assertEquals("", profile.consumerId)
        assertNull(profile.emailOptIn)
        // Writes the profile with toJson and reads it back, checking that homeStore survives the
        // trip.
        assertEquals("42", UserProfile.fromJson(profile.toJson()).homeStore)
    }

    @Test
    fun signUpRequestAndReplies() {
        val request = moshi.adapter(CreateProfileRequest::class.java)
            .toJson(CreateProfileRequest("a@b.c", "pw", "5550100", "Ann", "Lee", smsOptIn = true))
        // An exact string match pins both the key order and that smsOptIn is written as a JSON
        // boolean.
        assertEquals(
            """{"email":"a@b.c","password":"pw","phoneNumber":"5550100","firstName":"Ann","lastName":"Lee","smsOptIn":true}""",
            request
        )
        assertEquals("t-1", moshi.adapter(CreateProfileResponse::class.java).fromJson("""{"transientOpaqueId":"t-1"}""")!!.transientOpaqueId)
        val rules = moshi.adapter(PasswordValidationRulesWrapper::class.java)
            .fromJson("""{"rules":[{"id":"len","regex":".{8,}","desc":"8 characters","alt_text":"at least 8 characters"}]}""")!!
        // The rule's regex field is usable as a Regex, and eight characters satisfy the length
        // rule.
        assertTrue(rules.rules.single().regex.matches("12345678"))
        assertFalse(moshi.adapter(InUseAnswer::class.java).fromJson("""{"isUnique":false,"message":"taken"}""")!!.isUnique)
    }
}
