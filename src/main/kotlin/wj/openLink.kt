/*
 * Starts a view intent for a link, and logs the failure instead of throwing when no installed app
 * can open it.
 */
package wj

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment

/** Opens [url] in the device's browser. */
fun openLink(fragment: Fragment, url: String) {
    try {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Log.w("openLink", "No browser for $url", e)
    }
}
