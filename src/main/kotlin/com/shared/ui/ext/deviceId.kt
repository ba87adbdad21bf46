package com.shared.ui.ext

import android.content.Context
import common.util.ui.extensions.AndroidResources

/** The device's id. */
fun Context.deviceId(): String = AndroidResources.getDeviceId(this)
