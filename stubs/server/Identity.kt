// The backend's identity service, as the stand-in answers it (a plain sign-in stand-in): REST under /identity/,
// accounts kept in memory (seeded from data/accounts.json, grown by sign-ups), passwords checked, tokens issued and
// checked. The SMS and e-mail codes it "sends" are kept in IdentityStore.sentCodes, where a test can read them.
package server

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import java.security.SecureRandom
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** The accounts, tokens and sent codes of one stand-in. */
class IdentityStore(seed: List<Map<String, Any?>>) {
    class Account(
        val email: String,
        var password: String,
        var firstName: String,
        var lastName: String,
        var phoneNumber: String,
        var associateCode: String? = null,
        var homeStore: String? = null,
    )

    /** By e-mail, in lower case. */
    val accounts = ConcurrentHashMap<String, Account>()

    /** An access or refresh token → the e-mail of its account. */
    val tokens = ConcurrentHashMap<String, String>()

    /** A phone number or e-mail → the last code sent there. */
    val sentCodes = ConcurrentHashMap<String, String>()

    private val random = SecureRandom()

    init {
        seed.forEach {
            add(Account(it["email"] as String, it["password"] as String, it["firstName"] as String, it["lastName"] as String, it["phoneNumber"] as String))
        }
    }

    fun add(account: Account) {
        accounts[account.email.lowercase()] = account
    }

    fun account(email: Any?): Account? = (email as? String)?.let { accounts[it.lowercase()] }

    /** The account whose access token the request bears; null without a known one. */
    fun signedIn(exchange: HttpExchange): Account? =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }?.let(::account)

    /** New tokens for [account], in the shape of the app's TokenData. */
    fun issueTokens(account: Account): Map<String, Any> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        tokens[access] = account.email
        tokens[refresh] = account.email
        return mapOf("access_token" to access, "token_type" to "Bearer", "expires_in" to 3600, "refresh_token" to refresh)
    }

    /** A new six-digit code, kept as the last one sent [to]. */
    fun sendCode(to: String): String = "%06d".format(random.nextInt(1_000_000)).also { sentCodes[to] = it }
}

private val identityStores = WeakHashMap<BackendStandIn, IdentityStore>()

val BackendStandIn.identity: IdentityStore
    get() = synchronized(identityStores) { identityStores.getOrPut(this) { IdentityStore(list(dataDir, "accounts")) } }

private val bodyAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
)

/** A refusal in the shape of the app's ErrorResponse. */
internal fun identityError(status: Int, errorCode: Int, title: String, desc: String): Pair<Int, Any> =
    status to mapOf(
        "data" to "", "desc" to desc, "errorCode" to errorCode, "operation_id" to "identity",
        "requestId" to UUID.randomUUID().toString(), "title" to title
    )

/** `/identity/<call>`: one line per call; the body, when there is one, is a JSON object. */
internal fun BackendStandIn.identityCall(exchange: HttpExchange): Pair<Int, Any> {
    val call = exchange.requestURI.path.removePrefix("/identity/")
    val body = exchange.requestBody.reader().readText().takeIf { it.isNotBlank() }?.let(bodyAdapter::fromJson).orEmpty()
    return when (call) {
        "token" -> signIn(body)
        "email/inuse" -> emailInUse(body, exchange)
        "password/rules" -> passwordRules(body, exchange)
        "associate" -> isAssociate(body, exchange)
        "profile" -> createProfile(body, exchange)
        "profile/verify" -> verifyPhone(body, exchange)
        "code/resend" -> resendCode(body, exchange)
        "profile/phone" -> updatePhone(body, exchange)
        "profile/update" -> updateProfile(body, exchange)
        "password/reset-email" -> resetPasswordEmail(body, exchange)
        "password/verify" -> verifyPassword(body, exchange)
        "password/reset" -> resetPassword(body, exchange)
        "password" -> updatePassword(body, exchange)
        "preferences" -> preferences(body, exchange)
        "profile/me" -> profileOf(exchange)
        "profile/store" -> updateHomeStore(body, exchange)
        else -> 404 to mapOf("error" to "Unknown identity call $call")
    }
}

/** Signs in with `username` (the e-mail) and `password`: the account's new tokens, or 401. */
private fun BackendStandIn.signIn(body: Map<String, Any?>): Pair<Int, Any> {
    val account = identity.account(body["username"])
    if (account == null || account.password != body["password"]) {
        return identityError(401, 401, "Incorrect email or password", "The email or password you entered is incorrect.")
    }
    return 200 to identity.issueTokens(account)
}
