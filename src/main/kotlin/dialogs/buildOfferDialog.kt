/*
 * Reuses the generic dialog and replaces its title, message and OK button, so its style and shown
 * logging stay shared.
 */
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.familydollar.R

/** The coupons' info dialog (how clipped coupons apply), tracked as shown on [screenName]; OK calls [onDismiss]. */
fun buildOfferDialog(context: Context, screenName: String, onDismiss: () -> Unit): AlertDialog =
    buildDialog(context, screenName) {
        setTitle(R.string.offer_info_dialog_title)
        setMessage(R.string.offer_info_dialog_message)
        // onDismiss runs only when OK is tapped, not on back or an outside-touch dismissal.
        setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ -> onDismiss() }
    }
