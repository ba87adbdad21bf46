/*
 * Small helpers for offer views: a visibility test and the locales used to pick content; the theme
 * locale is the first of the configuration's locales.
 */
package app.core.ui.extensions

import android.content.Context
import android.view.View
import java.util.Locale

/**
 * True only for VISIBLE; INVISIBLE and GONE both give false.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** The language the app's texts are shown in. */
fun Context.getThemeLocale(): Locale = resources.configuration.locales[0]

/** The language content falls back to. */
@Suppress("unused")
fun Context.getDefaultLocale(): Locale = Locale.US
