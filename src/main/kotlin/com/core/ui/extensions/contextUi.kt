/*
 * UI helpers: a user agent string built from the package name, app version, Android release and
 * device model, and a call that hides the soft keyboard.
 */
package com.core.ui.extensions

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import common.util.getAppVersion

/** The app's user agent: its name and version, the Android release and the device model. */
fun Context.getUserAgent(): String =
    "$packageName/${getAppVersion(this)} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"

/** Hides the soft keyboard of the activity's window. */
fun Activity.hideKeyboard() {
    // With no focused view, the decor view's token is used; it belongs to the same window, so the
    // keyboard still closes.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
