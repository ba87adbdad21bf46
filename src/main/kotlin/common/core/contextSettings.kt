/*
 * Reads the remembered zip code from the launch preferences and shows a generic error alert whose
 * OK button runs onOk; dismissing it with back or an outside tap skips onOk, since the dialog
 * stays cancelable.
 */
package common.core

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import launch.LaunchSettings

/** The zip code the shopper last gave, or null. */
fun Context.rememberedZipCode(): String? =
    getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE).getString(ZIP_CODE, null)

/** The generic "something went wrong" alert of [screen], shown; [onOk] runs when it is acknowledged. */
fun Context.showGenericAlert(screen: String, onOk: () -> Unit): AlertDialog =
    MaterialAlertDialogBuilder(this, R.style.Swiftly_FDDialog_Light)
        .setTitle(R.string.generic_error_title)
        .setMessage(R.string.pull_to_refresh_message)
        .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ -> onOk() }
        .create()
        .also { it.show() }

/**
 * Key in the LaunchSettings preferences; renaming it makes zip codes saved earlier unreadable.
 */
private const val ZIP_CODE = "remembered_zip_code"
