package ui

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ContextColors {
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
