// The identity service's sign-up and phone calls, as the stand-in answers them: e-mail in use, password rules
// (data/passwordRules.json), associate ids, pending profiles waiting for their texted code, phone updates.
package server

import com.sun.net.httpserver.HttpExchange
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** Profiles created and waiting for their SMS code, by transientOpaqueId. */
private val pendingProfiles = WeakHashMap<BackendStandIn, ConcurrentHashMap<String, Map<String, Any?>>>()

private val BackendStandIn.pending: ConcurrentHashMap<String, Map<String, Any?>>
    get() = synchronized(pendingProfiles) { pendingProfiles.getOrPut(this) { ConcurrentHashMap() } }

/** New phone numbers of signed-in shoppers waiting for their code, by e-mail. */
private val pendingPhones = WeakHashMap<BackendStandIn, ConcurrentHashMap<String, String>>()

private val BackendStandIn.newPhones: ConcurrentHashMap<String, String>
    get() = synchronized(pendingPhones) { pendingPhones.getOrPut(this) { ConcurrentHashMap() } }

private val phonePattern = Regex("^[2-9][0-9]{9}$")

/** `email/inuse`: whether the e-mail is free. */
internal fun BackendStandIn.emailInUse(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val email = body["email"] as? String ?: return identityError(400, 400, "Missing email", "An email is required.")
    val unique = identity.account(email) == null
    return 200 to mapOf("isUnique" to unique, "message" to if (unique) "" else "An account with this email already exists.")
}

/** `password/rules`: the rules of data/passwordRules.json, in the service's shape. */
internal fun BackendStandIn.passwordRules(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> =
    200 to mapOf("rules" to list(dataDir, "passwordRules").map {
        mapOf("id" to it["id"], "regex" to it["regex"], "desc" to it["description"], "alt_text" to it["accessibilityString"])
    })

/** Associate ids are the letter A and six digits. */
internal fun BackendStandIn.isAssociate(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> =
    200 to mapOf("status" to ((body["associateCode"] as? String)?.matches(Regex("^A[0-9]{6}$")) == true))

private fun BackendStandIn.refusal(body: Map<String, Any?>): Pair<Int, Any>? {
    val email = body["email"] as? String
    val phone = body["phoneNumber"] as? String
    val password = body["password"] as? String
    return when {
        email.isNullOrBlank() || (body["firstName"] as? String).isNullOrBlank() || (body["lastName"] as? String).isNullOrBlank() ->
            identityError(400, 4, "Missing information", "Email, first and last name are required.")
        identity.account(email) != null -> identityError(409, 2, "Account exists", "An account with this email already exists.")
        phone == null || !phone.matches(phonePattern) -> identityError(400, 6, "Invalid phone number", "Enter a valid 10-digit phone number.")
        password == null || list(dataDir, "passwordRules").any { !Regex(it["regex"] as String).containsMatchIn(password) } ->
            identityError(400, 3, "Invalid password", "The password does not meet the requirements.")
        else -> null
    }
}

/** `profile`: checks the new profile, texts a code to its phone and keeps it pending. */
internal fun BackendStandIn.createProfile(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    refusal(body)?.let { return it }
    val id = UUID.randomUUID().toString()
    pending[id] = body
    identity.sendCode(body["phoneNumber"] as String)
    return 200 to mapOf("transientOpaqueId" to id)
}

/** `profile/verify`: with the code texted for the pending profile, creates the account and signs it in. */
internal fun BackendStandIn.verifyPhone(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val profile = pending[body["transientOpaqueId"]] ?: return identityError(404, 404, "Sign-up expired", "Please start again.")
    val phone = profile["phoneNumber"] as String
    if (identity.sentCodes[phone] != body["smsCode"]) {
        return identityError(400, 5, "Incorrect code", "The code you entered is incorrect.")
    }
    refusal(profile)?.let { return it }
    pending.remove(body["transientOpaqueId"])
    identity.sentCodes.remove(phone)
    val account = IdentityStore.Account(
        profile["email"] as String, profile["password"] as String, profile["firstName"] as String,
        profile["lastName"] as String, phone, profile["associateCode"] as? String
    )
    identity.add(account)
    return 200 to identity.issueTokens(account)
}

/** `code/resend`: texts the code again, to a pending profile's phone or the signed-in shopper's new phone. */
internal fun BackendStandIn.resendCode(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val id = exchange.requestURI.query?.split('&')?.firstOrNull { it.startsWith("transientOpaqueId=") }?.substringAfter('=')
    val phone = id?.let { pending[it]?.get("phoneNumber") as? String }
        ?: identity.signedIn(exchange)?.let { newPhones[it.email.lowercase()] }
        ?: return identityError(404, 404, "Nothing to verify", "There is no code waiting.")
    identity.sendCode(phone)
    return 200 to mapOf("sent" to true)
}

/** `profile/phone`: the signed-in shopper's new phone: texts a code, then (with the code) sets it. */
internal fun BackendStandIn.updatePhone(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val account = identity.signedIn(exchange) ?: return identityError(401, 401, "Sign in", "Please sign in again.")
    val phone = body["phoneNumber"] as? String
    if (phone == null || !phone.matches(phonePattern)) {
        return identityError(400, 6, "Invalid phone number", "Enter a valid 10-digit phone number.")
    }
    val code = body["smsCode"] as? String ?: run {
        newPhones[account.email.lowercase()] = phone
        identity.sendCode(phone)
        return 200 to mapOf("sent" to true)
    }
    if (newPhones[account.email.lowercase()] != phone || identity.sentCodes[phone] != code) {
        return identityError(400, 5, "Incorrect code", "The code you entered is incorrect.")
    }
    newPhones.remove(account.email.lowercase())
    identity.sentCodes.remove(phone)
    account.phoneNumber = phone
    return 200 to mapOf("phoneNumber" to phone)
}
