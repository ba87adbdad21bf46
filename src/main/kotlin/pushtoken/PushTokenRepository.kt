/*
 * Registers this device's push token with the backend in a call whose caller does not wait for it.
 */
package pushtoken

import android.util.Log
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The device's push token on the backend: `POST <baseUrl>pushtokens` with `{"token", "platform"}`. */
class PushTokenRepository(private val baseUrl: String, private val okHttpClient: OkHttpClient) {

    /** Sends [token] to the backend off the main thread; a failure is logged (the next start sends it again). */
    fun saveToken(token: String) {
        // Runs on the IO scheduler; the method returns at once and the Disposable is not kept, so
        // callers can neither wait for nor cancel the send.
        Completable.fromAction {
            val body = JSONObject().put("token", token).put("platform", "android").toString()
                .toRequestBody("application/json".toMediaType())
            // baseUrl is joined without a separator, so it needs its trailing slash; use closes
            // the response whatever happens.
            okHttpClient.newCall(Request.Builder().url(baseUrl + "pushtokens").post(body).build()).execute().use {
                // A non-2xx reply becomes an IOException so it reaches the logging error handler
                // like a network failure.
                if (!it.isSuccessful) throw IOException("HTTP ${it.code} saving the push token")
            }
        }.subscribeOn(Schedulers.io()).subscribe({}, { Log.w("PushTokenRepository", "push token not saved: $it") })
    }
}
