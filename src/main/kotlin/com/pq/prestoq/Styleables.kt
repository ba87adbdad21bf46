package com.pq.prestoq

import com.familydollar.R

/** The app's styleables by the names its views read them. */
object Styleables {
    /** StoreHoursLayout: defaultColor (0), fontSize (1), negativeColor (2), positiveColor (3), spacing (4). */
    val StoreHours: IntArray get() = R.styleable.StoreHoursLayout
}
