package utils

import android.content.Context

/** Pixels per dp of this screen. */
fun Context.screenDensity(): Float = resources.displayMetrics.density

/** The screen's width in dp. */
fun Context.screenWidthDp(): Int = resources.configuration.screenWidthDp
