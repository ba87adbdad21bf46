package dialogs

/** The app's alert dialog builder (title, message, buttons by text or resource). */
typealias AlertDialogBuilder = com.google.android.material.dialog.MaterialAlertDialogBuilder
