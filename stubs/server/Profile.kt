// The identity service's profile update, as the stand-in answers it: the signed-in account's names, e-mail and
// associate id change in IdentityStore (a new e-mail re-keys the account; its tokens follow it).
package server

import com.sun.net.httpserver.HttpExchange

/** `profile/update`: saves the signed-in account's profile; 401 when none is signed in, 409 for another account's e-mail. */
internal fun BackendStandIn.updateProfile(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val account = identity.signedIn(exchange) ?: return identityError(401, 401, "Not signed in", "Sign in to update your profile.")
    val email = (body["email"] as? String)?.trim()
    val firstName = (body["firstName"] as? String)?.trim()
    val lastName = (body["lastName"] as? String)?.trim()
    if (email.isNullOrEmpty() || firstName.isNullOrEmpty() || lastName.isNullOrEmpty()) {
        return identityError(400, 4, "Missing information", "Email, first and last name are required.")
    }
    val holder = identity.account(email)
    if (holder != null && holder !== account) {
        return identityError(409, 2, "Account exists", "An account with this email already exists.")
    }
    val saved = if (email.equals(account.email, ignoreCase = true)) account else {
        IdentityStore.Account(email, account.password, firstName, lastName, account.phoneNumber, account.associateCode).also { moved ->
            identity.accounts.remove(account.email.lowercase())
            identity.add(moved)
            identity.tokens.replaceAll { _, owner -> if (owner.equals(account.email, ignoreCase = true)) moved.email else owner }
        }
    }
    saved.firstName = firstName
    saved.lastName = lastName
    saved.associateCode = (body["associateCode"] as? String)?.takeIf { it.isNotBlank() }
    return 200 to mapOf(
        "associateCode" to saved.associateCode, "cid" to saved.email, "email" to saved.email,
        "firstName" to saved.firstName, "lastName" to saved.lastName, "phoneNumber" to saved.phoneNumber
    )
}
