/*
 * Sends a view intent for the URL; when no app handles it, startActivity throws
 * ActivityNotFoundException.
 */
package com.pq.prestoq

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Opens [url] in the app that handles it (the browser for web links). */
fun Fragment.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
