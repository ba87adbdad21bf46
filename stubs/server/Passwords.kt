// The identity service's password calls, as the stand-in answers them: the reset e-mail (its code kept in
// IdentityStore.sentCodes[email], where a test reads it), the check of the signed-in shopper's password (which hands
// out a reset token), the reset with such a token or code, and the change with the old password.
package server

import com.sun.net.httpserver.HttpExchange
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

private val resetTokenStores = WeakHashMap<BackendStandIn, ConcurrentHashMap<String, String>>()

/** Reset tokens handed out by `password/verify` → the e-mail of their account. */
private val BackendStandIn.resetTokens: ConcurrentHashMap<String, String>
    get() = synchronized(resetTokenStores) { resetTokenStores.getOrPut(this) { ConcurrentHashMap() } }

/** `password/reset-email` {email}: "sends" a reset code to a known account's e-mail; 404 for an unknown one. */
internal fun BackendStandIn.resetPasswordEmail(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val account = identity.account(body["email"])
        ?: return identityError(404, 404, "Email not found", "No account uses this email address.")
    identity.sendCode(account.email.lowercase())
    return 200 to emptyMap<String, Any>()
}

/** `password/verify` {username, password}: checks the signed-in account's password; a reset token for it, or 401. */
internal fun BackendStandIn.verifyPassword(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val account = identity.signedIn(exchange)
    if (account == null || account != identity.account(body["username"]) || account.password != body["password"]) {
        return identityError(401, 401, "Incorrect password", "The password you entered is incorrect.")
    }
    val token = UUID.randomUUID().toString()
    resetTokens[token] = account.email
    return 200 to mapOf("access_token" to token, "token_type" to "Reset", "expires_in" to 900)
}

/** `password/reset` {token, newPassword}: sets the password of the token's account (once per token); else 401. */
internal fun BackendStandIn.resetPassword(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val token = body["token"] as? String
    val email = token?.let { resetTokens.remove(it) }
        ?: identity.sentCodes.entries.firstOrNull { it.value == token && it.key.contains('@') }?.key
            ?.also { identity.sentCodes.remove(it) }
        ?: return identityError(401, 401, "Reset link expired", "This password reset link is no longer valid.")
    val account = identity.account(email) ?: return identityError(401, 401, "Reset link expired", "No account for this link.")
    return setPassword(account, body["newPassword"])
}

/** `password` {oldPassword, newPassword}: changes the signed-in account's password when the old one is right. */
internal fun BackendStandIn.updatePassword(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val account = identity.signedIn(exchange)
    if (account == null || account.password != body["oldPassword"]) {
        return identityError(401, 401, "Incorrect password", "The current password is incorrect.")
    }
    return setPassword(account, body["newPassword"])
}

/** Sets [newPassword] when it meets every password rule (data/passwordRules.json); 400 with the first unmet one. */
private fun BackendStandIn.setPassword(account: IdentityStore.Account, newPassword: Any?): Pair<Int, Any> {
    val password = newPassword as? String ?: return identityError(400, 400, "Missing password", "Enter a new password.")
    list(dataDir, "passwordRules").firstOrNull { !Regex(it["regex"] as String).matches(password) }?.let {
        return identityError(400, 400, "Password too weak", it["description"] as String)
    }
    account.password = password
    return 200 to emptyMap<String, Any>()
}
