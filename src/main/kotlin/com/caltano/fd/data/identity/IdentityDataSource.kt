/*
 * Talks to the server's identity REST service for sign-in, sign-up by texted code, password reset
 * and change, profile, phone and notification settings. Every public method wraps one blocking
 * call to call in Single.fromCallable on Schedulers.io(), so nothing reaches the network until
 * subscription, and each subscription sends a fresh request. call builds the URL from baseUrl,
 * writes the body as JSON with Moshi, adds the Session's access token when one is stored, and
 * parses the reply or throws IdentityException. Session is the shared state: signIn and
 * verifyPhone write tokens into it, and every later call reads them for its Authorization header.
 */
package com.caltano.fd.data.identity

import com.caltano.feature.identity.data.net.CreateProfileRequest
import com.caltano.feature.identity.data.net.CreateProfileResponse
import com.caltano.feature.identity.data.net.InUseAnswer
import com.caltano.feature.identity.data.net.IsAssociate
import com.caltano.feature.identity.data.net.PasswordValidationRule
import com.caltano.feature.identity.data.net.PasswordValidationRulesWrapper
import com.caltano.feature.identity.data.net.ResendCodeRequest
import com.caltano.feature.identity.data.net.ResetPasswordEmailRequest
import com.caltano.feature.identity.data.net.VerifyPhoneRequest
import com.caltano.feature.identity.data.net.ResetPasswordRequest
import com.caltano.feature.identity.data.net.TokenData
import com.caltano.feature.identity.data.net.UpdatePasswordRequest
import com.caltano.feature.identity.data.net.UserProfile
import com.caltano.framework.net.ErrorResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import serialization.MoshiProvider

/**
 * The identity service of the server (REST under `<baseUrl>identity/`). Each call runs on the io
 * scheduler when subscribed; a refusal throws [IdentityException] with the server's error, and no
 * connection throws an IOException.
 */
class IdentityDataSource(
    private val baseUrl: String,
    private val session: Session,
    private val okHttpClient: OkHttpClient = OkHttpClient(),
) {

    /** Signs in with [email] and [password]; the session keeps the tokens. */
    fun signIn(email: String, password: String): Single<TokenData> = Single.fromCallable {
        // The password grant goes as a JSON body, not a form; store runs only after the reply
        // parses, so a refused sign-in leaves any earlier session token in place.
        call("token", mapOf("grant_type" to "password", "username" to email, "password" to password), TokenData::class.java)
            .also(session::store)
    }.subscribeOn(Schedulers.io())

    /** Has the service e-mail a password-reset code to [request]'s address. */
    fun sendResetPasswordEmail(request: ResetPasswordEmailRequest): Single<Map<*, *>> = Single.fromCallable {
        call("password/reset-email", request, Map::class.java)
    }.subscribeOn(Schedulers.io())

    /** Checks the current [password] of the signed-in account [accountId]; the reply's token resets the password. */
    fun verifyPassword(accountId: String, password: String): Single<TokenData> = Single.fromCallable {
        // The returned token is not stored in Session, so the signed-in tokens stay those of the
        // last sign-in.
        call("password/verify", mapOf("username" to accountId, "password" to password), TokenData::class.java)
    }.subscribeOn(Schedulers.io())

    /** Sets a new password with a reset token (from the e-mail or from [verifyPassword]). */
    fun resetPassword(request: ResetPasswordRequest): Single<Map<*, *>> = Single.fromCallable {
        call("password/reset", request, Map::class.java)
    }.subscribeOn(Schedulers.io())

    /** Changes the signed-in shopper's password from the old one. */
    fun updatePassword(request: UpdatePasswordRequest): Single<Map<*, *>> = Single.fromCallable {
        call("password", request, Map::class.java)
    }.subscribeOn(Schedulers.io())

    /** Whether [email] is free for a new account (`isUnique`), with the service's message. */
    fun emailInUse(email: String): Single<InUseAnswer> = Single.fromCallable {
        call("email/inuse", mapOf("email" to email), InUseAnswer::class.java)
    }.subscribeOn(Schedulers.io())

    /** The rules a new password must meet, each with the regex it is checked by. */
    fun passwordRules(): Single<List<PasswordValidationRule>> = Single.fromCallable {
        // A null body makes call send a GET; the service wraps the list in an object, and only its
        // rules field is returned.
        call("password/rules", null, PasswordValidationRulesWrapper::class.java).rules
    }.subscribeOn(Schedulers.io())

    /** Saves the signed-in shopper's names, e-mail (a new one re-keys the account) and associate id; answers the saved profile. */
    fun updateProfile(firstName: String, lastName: String, email: String, associateCode: String?): Single<UserProfile> = Single.fromCallable {
        call("profile/update", mapOf("firstName" to firstName, "lastName" to lastName, "email" to email, "associateCode" to associateCode), UserProfile::class.java)
    }.subscribeOn(Schedulers.io())

    /** Whether [associateCode] is a known associate id. */
    fun isAssociate(associateCode: String): Single<IsAssociate> = Single.fromCallable {
        call("associate", mapOf("associateCode" to associateCode), IsAssociate::class.java)
    }.subscribeOn(Schedulers.io())

    /** Starts a sign-up: the service texts a code to the request's phone and answers the pending profile's id. */
    fun createProfile(request: CreateProfileRequest): Single<CreateProfileResponse> = Single.fromCallable {
        call("profile", request, CreateProfileResponse::class.java)
    }.subscribeOn(Schedulers.io())

    /** Ends a sign-up with the texted code: the account exists and the session keeps its tokens. */
    fun verifyPhone(request: VerifyPhoneRequest): Single<TokenData> = Single.fromCallable {
        call("profile/verify", request, TokenData::class.java).also(session::store)
    }.subscribeOn(Schedulers.io())

    /** Texts the code again: for the pending sign-up [transientOpaqueId], else for the signed-in shopper's new phone. */
    fun resendCode(transientOpaqueId: String?): Single<Map<*, *>> = Single.fromCallable {
        // The pending sign-up id goes as a query parameter, and null appends nothing: "abc" gives
        // code/resend?transientOpaqueId=abc, null gives code/resend.
        call("code/resend" + (transientOpaqueId?.let { "?transientOpaqueId=$it" } ?: ""), ResendCodeRequest.phoneVerificationRequest(), Map::class.java)
    }.subscribeOn(Schedulers.io())

    /** The signed-in shopper's new [phoneNumber]: without [smsCode] the service texts a code there; with it, the number is set. */
    fun updatePhone(phoneNumber: String, smsCode: String? = null): Single<Map<*, *>> = Single.fromCallable {
        // One endpoint serves both steps; smsCode defaults to null for the first step, which asks
        // for a code.
        call("profile/phone", mapOf("phoneNumber" to phoneNumber, "smsCode" to smsCode), Map::class.java)
    }.subscribeOn(Schedulers.io())

    /** The signed-in shopper's notification opt-ins: `pushOptIn`, `emailOptIn`. */
    fun notificationPreferences(): Single<Map<*, *>> = Single.fromCallable {
        call("preferences", null, Map::class.java)
    }.subscribeOn(Schedulers.io())

    /** Saves the signed-in shopper's notification opt-ins; the reply is what the service keeps. */
    fun saveNotificationPreferences(pushOptIn: Boolean, emailOptIn: Boolean): Single<Map<*, *>> = Single.fromCallable {
        // Same path as notificationPreferences: with a null body it is a GET that reads, and with
        // this map a POST that writes.
        call("preferences", mapOf("pushOptIn" to pushOptIn, "emailOptIn" to emailOptIn), Map::class.java)
    }.subscribeOn(Schedulers.io())

    /** The signed-in shopper's profile. */
    fun profile(): Single<UserProfile> = Single.fromCallable {
        call("profile/me", null, UserProfile::class.java)
    }.subscribeOn(Schedulers.io())

    /** Saves the signed-in shopper's home store ([profile]'s homeStore); answers the saved profile. */
    fun updateHomeStore(profile: UserProfile): Single<UserProfile> = Single.fromCallable {
        // Only homeStore is read from the given profile and sent.
        call("profile/store", mapOf("homeStore" to profile.homeStore), UserProfile::class.java)
    }.subscribeOn(Schedulers.io())

    /**
     * Sends [body] (as JSON, or a GET without one) to `identity/<path>`, with the session's access
     * token, and reads the reply as [replyType].
     */
    internal fun <T> call(path: String, body: Any?, replyType: Class<T>): T {
        val moshi = MoshiProvider.moshi()
        // baseUrl must end with a slash, since identity/ is joined straight onto it: a baseUrl of
        // api/ gives api/identity/token.
        val request = Request.Builder().url("${baseUrl}identity/$path")
        // A body switches the request to POST with JSON, and without one the builder stays at its
        // default GET; the adapter for Any writes maps and request objects alike by their runtime
        // type.
        body?.let { request.post(moshi.adapter(Any::class.java).toJson(it).toRequestBody("application/json".toMediaType())) }
        // The header goes whenever a token is stored, sign-in included; with no token the request
        // goes without Authorization.
        session.token?.let { request.header("Authorization", "Bearer ${it.accessToken}") }
        // execute blocks the calling thread, which is why every caller subscribes on the io
        // scheduler; use closes the response both on return and on throw.
        okHttpClient.newCall(request.build()).execute().use { response ->
            val text = response.body!!.string()
            if (!response.isSuccessful) {
                // The body is read before the status check so the error reply can be parsed; an
                // unparseable error body gives a null error and still keeps the status.
                throw IdentityException(response.code, runCatching { ErrorResponse.newAdapter().fromJson(text) }.getOrNull())
            }
            // A reply of JSON null makes fromJson return null, and checkNotNull turns that into
            // IllegalStateException rather than a null value in the Single.
            return checkNotNull(moshi.adapter(replyType).fromJson(text))
        }
    }

    /** The server refused a call ([status]), with its [error] when the reply held one. */
    class IdentityException(val status: Int, val error: ErrorResponse?) :
        Exception(error?.let { "${it.title}: ${it.desc}" } ?: "HTTP $status")
}
