package com.caltano.fd.scanner

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** A snackbar's content: its text and how long it shows. */
data class SnackbarSpec(val message: String, val duration: Int)

object Snackbars {
    fun create(message: String) = SnackbarSpec(message, Snackbar.LENGTH_LONG)
}

/** Shows [spec] over the screen's view, if it has one. */
fun Fragment.showSnackbar(spec: SnackbarSpec) {
    val view = view ?: return
    Snackbar.make(view, spec.message, spec.duration).show()
}
