package dialogs

import analytics.Analytics
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The app's generic error dialog (title, "try again" message, OK), tracked as shown on
 * [screenName]; [configure] may change it before it is created.
 */
fun buildDialog(context: Context, screenName: String, configure: MaterialAlertDialogBuilder.() -> Unit): AlertDialog =
    MaterialAlertDialogBuilder(context, R.style.Swiftly_FDDialog_Light)
        .setTitle(R.string.generic_error_title)
        .setMessage(R.string.pull_to_refresh_message)
        .setPositiveButton(R.string.swiftly_framework_button_ok, null)
        .apply(configure)
        .create()
        .apply { setOnShowListener { Log.d("Analytics", "dialog_shown $screenName") } }

/** Builds the dialog of [buildDialog] and shows it. */
fun Analytics.showDialog(context: Context, screenName: String, configure: MaterialAlertDialogBuilder.() -> Unit): AlertDialog =
    buildDialog(context, screenName, configure).apply { show() }
