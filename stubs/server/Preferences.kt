// The identity service's notification preferences, as the stand-in answers them: `preferences` (GET reads, POST
// {pushOptIn, emailOptIn} saves) for the signed-in account only, kept in memory per stand-in.
package server

import com.sun.net.httpserver.HttpExchange
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

private val preferenceStores = WeakHashMap<BackendStandIn, ConcurrentHashMap<String, Map<String, Boolean>>>()

/** Saved notification preferences by account e-mail (lower case); an account without any has push on, e-mail off. */
val BackendStandIn.notificationPreferences: ConcurrentHashMap<String, Map<String, Boolean>>
    get() = synchronized(preferenceStores) { preferenceStores.getOrPut(this) { ConcurrentHashMap() } }

/** `preferences`: the signed-in account's opt-ins, saved first when the request posts both; 401 when signed out. */
internal fun BackendStandIn.preferences(body: Map<String, Any?>, exchange: HttpExchange): Pair<Int, Any> {
    val account = identity.signedIn(exchange)
        ?: return identityError(401, 401, "Not signed in", "Log in to see your notification preferences.")
    val key = account.email.lowercase()
    if (exchange.requestMethod == "POST") {
        val push = body["pushOptIn"] as? Boolean
        val email = body["emailOptIn"] as? Boolean
        if (push == null || email == null) return identityError(400, 400, "Missing preference", "Send pushOptIn and emailOptIn.")
        notificationPreferences[key] = mapOf("pushOptIn" to push, "emailOptIn" to email)
    }
    return 200 to (notificationPreferences[key] ?: mapOf("pushOptIn" to true, "emailOptIn" to false))
}
