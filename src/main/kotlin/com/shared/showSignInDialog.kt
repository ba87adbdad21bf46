/*
 * Logs that sign-in was required, then builds, shows and returns a two-button dialog. The positive
 * button deep-links into the home activity's navigation graph at the login destination, starting
 * it with a fresh task stack, and the negative button only dismisses.
 */
package com.shared

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavDeepLinkBuilder
import com.analytics.tracking.core.AnalyticsTracker
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Tells the shopper that [screenName] needs them signed in. "Sign in" opens the app's log-in screen
 * (then [onSignIn] runs); the dialog is shown and returned.
 */
fun showSignInDialog(activity: Activity, screenName: String, onSignIn: () -> Unit): AlertDialog {
    // Logged before the dialog shows, so the event is recorded even when the shopper cancels.
    AnalyticsTracker.log("sign_in_required", mapOf("screen" to screenName))
    return MaterialAlertDialogBuilder(activity, R.style.Swiftly_FDDialog_Light)
        .setTitle(R.string.smart_spin_sign_in_title)
        .setMessage(R.string.smart_spin_sign_in_message)
        .setPositiveButton(R.string.smart_spin_sign_in_button) { _, _ ->
            NavDeepLinkBuilder(activity)
                .setComponentName(FDHomeActivity::class.java)
                .setGraph(R.xml.nav_main)
                .setDestination(R.id.loginFragment)
                .createTaskStackBuilder()
                .startActivities()
            // Runs right after the login screen is started, not after sign-in completes.
            onSignIn()
        }
        .setNegativeButton(R.string.swiftly_framework_button_cancel, null)
        .create()
        .also { it.show() }
}
