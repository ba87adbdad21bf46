// The backend stand-in's Smart Spin game (data/smartspin.json): a signed-in shopper spends one spin of
// their session; the offer it wins is drawn from the session's offers by a generator seeded with the
// session and the spin, so the same spin always wins the same offer. Spent spins and results are kept
// in memory (SmartSpinStore.results is where a test reads what was won).
package server

import com.sun.net.httpserver.HttpExchange
import java.util.WeakHashMap
import kotlin.random.Random

/** The sessions, the spent spins and the spins' results of one stand-in. */
class SmartSpinStore(val sessions: List<Map<String, Any?>>) {
    val spent: MutableSet<String> = sessions.flatMap { it["spent"] as List<*> }.map { it as String }.toMutableSet()

    /** One per spin spent here: spinId, sessionId, offerId, deviceId. */
    val results = mutableListOf<Map<String, Any?>>()
}

private val smartSpinStores = WeakHashMap<BackendStandIn, SmartSpinStore>()

val BackendStandIn.smartSpin: SmartSpinStore
    get() = synchronized(smartSpinStores) { smartSpinStores.getOrPut(this) { SmartSpinStore(list(dataDir, "smartspin")) } }

/**
 * SmartSpin(spinId, deviceId, uuid): signed in only (else an UNAUTHENTICATED error). Spends the spin
 * and answers the offer it won and the session's spins left; a spin already spent wins nothing.
 */
internal fun BackendStandIn.smartSpinCall(variables: Map<String, Any?>, exchange: HttpExchange): Map<String, Any> {
    val account = identity.signedIn(exchange) ?: return mapOf("errors" to listOf(mapOf(
        "message" to "Sign in required", "locations" to emptyList<Any>(), "path" to listOf("smartSpin"),
        "extensions" to mapOf("code" to "UNAUTHENTICATED")
    )))
    val spinId = variables["spinId"] as String?
    val store = smartSpin
    synchronized(store) {
        val session = store.sessions.find { spinId in (it["spins"] as List<*>) && (it["email"] as String).equals(account.email, ignoreCase = true) }
            ?: return errors("Unknown spin $spinId", "smartSpin")
        val spins = (session["spins"] as List<*>).map { it as String }
        if (spinId in store.spent) {
            return mapOf("data" to mapOf("smartSpin" to mapOf("offerId" to null, "remainingSpins" to spins.filter { it !in store.spent })))
        }
        val pool = (session["offerIds"] as List<*>).map { it as String }.filter { id -> offers.any { it["id"] == id } }
        if (pool.isEmpty()) return errors("No offers left in ${session["sessionId"]}", "smartSpin")
        val offerId = pool[Random(31 * (session["sessionId"] as String).hashCode() + spins.indexOf(spinId)).nextInt(pool.size)]
        store.spent += checkNotNull(spinId)
        store.results += mapOf("spinId" to spinId, "sessionId" to session["sessionId"], "offerId" to offerId, "deviceId" to variables["deviceId"])
        return mapOf("data" to mapOf("smartSpin" to mapOf("offerId" to offerId, "remainingSpins" to spins.filter { it !in store.spent })))
    }
}
