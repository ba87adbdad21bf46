package screen

import android.content.Context
import android.content.res.Configuration

/** The screen's size class (Configuration.SCREENLAYOUT_SIZE_*). */
fun Context.screenSize(): Int = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
