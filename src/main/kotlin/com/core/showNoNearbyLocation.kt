package com.core

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.familydollar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Tells the shopper that no store near them is known (no home store is chosen), on [screenName];
 * [onOkClicked] runs when it is acknowledged.
 */
fun Context.showNoNearbyLocation(screenName: String, onOkClicked: () -> Unit): AlertDialog =
    MaterialAlertDialogBuilder(this, R.style.Swiftly_FDDialog_Light)
        .setTitle(R.string.no_nearby_location_title)
        .setMessage(R.string.no_nearby_location_message)
        .setPositiveButton(R.string.swiftly_framework_button_ok) { _, _ -> onOkClicked() }
        .create()
        .also { it.show() }
