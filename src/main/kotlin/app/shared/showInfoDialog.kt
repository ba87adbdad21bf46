package app.shared

import android.content.Context
import androidx.appcompat.app.AlertDialog
import dialogs.buildOfferDialog

/** Shows the coupons' info dialog (see [buildOfferDialog]). */
fun showInfoDialog(context: Context, screenName: String, onDismiss: () -> Unit): AlertDialog =
    buildOfferDialog(context, screenName, onDismiss).apply { show() }
