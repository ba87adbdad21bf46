/*
 * Fetches the Firebase messaging token in a started service and saves it through the injected
 * repository, then stops itself. Callers build the start intent with createIntent, and
 * onStartCommand reads its flag. When the flag is set and the app is in a test environment, the
 * service stops without fetching. Otherwise fetchAndSendToken registers a listener that hands the
 * finished task to onTokenTaskComplete.
 */
package com.pq.prestoq.pushnotifications

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import environment.TestEnvironment
import org.koin.android.ext.android.inject
import pushtoken.PushTokenRepository

class PushNotificationTokenService : Service() {

    val tokenRepository: PushTokenRepository by inject()
    val messaging: FirebaseMessaging by inject()

    private val binder: LocalBinder = LocalBinder()

    inner class LocalBinder : Binder() {
        private val service: PushNotificationTokenService = this@PushNotificationTokenService
    }

    companion object {

        fun createIntent(context: Context, ignoreInTestEnv: Boolean = true): Intent {
            val intent = Intent(context, PushNotificationTokenService::class.java)
            // This key must match the one read in onStartCommand, or the flag silently falls back
            // to its default of true.
            intent.putExtra("extra_ignore_in_test_env", ignoreInTestEnv)
            return intent
        }

        private fun onTokenTaskComplete(
            service: PushNotificationTokenService,
            task: Task<String>
        ) {
            if (task.isSuccessful) {
                val token: String? = task.result
                token?.let {
                    service.tokenRepository.saveToken(token)
                }
            }
            // Runs whether the task succeeded, failed, or produced a null token, so the service
            // never stays running after the fetch.
            service.stopSelf()
        }
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // A missing intent never counts as a request to skip the test environment
        val ignoreTestEnv = intent?.getBooleanExtra("extra_ignore_in_test_env", true) == true
        if (ignoreTestEnv) {
            if (TestEnvironment.isTestEnvironment()) {
                stopSelf()
                return super.onStartCommand(intent, flags, startId)
            }
        }
        fetchAndSendToken()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    private fun fetchAndSendToken() {
        // The fetch is asynchronous, so onStartCommand returns before the token arrives and the
        // service stays alive until the listener calls stopSelf.
        messaging.token.addOnCompleteListener { token ->
            onTokenTaskComplete(this, token)
        }
    }
}
