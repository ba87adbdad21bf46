package common.util

import android.content.Context

/** The app's version name, as the package manager knows it ("" when it has none). */
fun getAppVersion(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
