// The identity service's profile read and home-store update, as the stand-in answers them: the signed-in account of
// IdentityStore (by its access token), 401 when none.
package server

import com.sun.net.httpserver.HttpExchange

/** The account's profile in the shape of the app's UserProfile. */
private fun IdentityStore.Account.profile(): Map<String, Any?> = mapOf(
    "associateCode" to associateCode, "cid" to email, "email" to email, "firstName" to firstName,
    "lastName" to lastName, "phoneNumber" to phoneNumber, "homeStore" to homeStore
)

/** `profile/me`: the signed-in account's profile. */
internal fun BackendStandIn.profileOf(exchange: HttpExchange): Pair<Int, Any> {
    val account = identity.signedIn(exchange) ?: return identityError(401, 401, "Not signed in", "Sign in to see your profile.")
    return 200 to account.profile()
}

/** `profile/store`: sets the signed-in account's `homeStore`; answers the profile. */
internal fun BackendStandIn.updateHomeStore(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val account = identity.signedIn(exchange) ?: return identityError(401, 401, "Not signed in", "Sign in to choose your store.")
    account.homeStore = (body["homeStore"] as? String)?.takeIf { it.isNotBlank() }
        ?: return identityError(400, 4, "Missing information", "A store is required.")
    return 200 to account.profile()
}
