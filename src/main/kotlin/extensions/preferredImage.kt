package extensions

import android.content.Context
import images.DeviceParams
import utils.screenDensity
import utils.screenWidthDp

/** The image density bucket ("2x") that image links of this screen should have. */
fun Context.preferredImageScale(): String = DeviceParams.imageDensity(screenDensity())

/** The device class ("phone", "tablet") that image links of this screen should have. */
fun Context.preferredImageSize(): String = DeviceParams.deviceClass(screenWidthDp())
