/*
 * Builds a FirebaseMessaging whose token comes from a dynamic proxy of FirebaseInstanceIdInternal,
 * so no network call is made. Each call initializes a new named FirebaseApp, and the constructor's
 * other dependencies are nulls or providers that give null.
 */
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.events.Subscriber
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.lang.reflect.Proxy

/** Firebase's messaging whose instance id (Firebase's part, which asks Google's servers) hands out [token]. */
fun testMessaging(context: Context, token: String): FirebaseMessaging {
    val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("test").setProjectId("fd").build()
    // initializeApp refuses a name that is already in use, so the nanoTime suffix gives every call
    // its own app.
    val app = FirebaseApp.initializeApp(context, options, "test-${System.nanoTime()}")
    // Every other method returns null, so calling one that returns a primitive would fail on
    // unboxing.
    val iid = Proxy.newProxyInstance(context.classLoader, arrayOf(FirebaseInstanceIdInternal::class.java)) { _, method, _ ->
        when (method.name) { "getTokenTask" -> Tasks.forResult(token); "getToken" -> token; else -> null }
    } as FirebaseInstanceIdInternal
    return FirebaseMessaging(app, iid, { null }, { null }, null, null, app.get(Subscriber::class.java))
}
