/*
 * Wraps Settings.Secure and ContextCompat so callers fetch the id, colors and drawables through
 * one object.
 */
package common.util.ui.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.Settings
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The device's id and the app's resources, read through the context. */
object AndroidResources {
    /**
     * Lint flags reading ANDROID_ID as a hardware id; a null setting becomes an empty string.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /**
     * Uses the context's theme on API 23 and later.
     */
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
