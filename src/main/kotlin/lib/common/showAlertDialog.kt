package lib.common

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Shows the generic error alert of [screen]; [onDismiss] runs when it closes. */
fun Context.showAlertDialog(screen: String, onDismiss: () -> Unit): AlertDialog =
    MaterialAlertDialogBuilder(this, R.style.Swiftly_FDDialog_Light)
        .setTitle(R.string.generic_error_title)
        .setMessage(R.string.pull_to_refresh_message)
        .setPositiveButton(R.string.swiftly_framework_button_ok, null)
        .setOnDismissListener { onDismiss() }
        .create()
        .apply { show() }
