/*
 * Maps screen metrics to the density and device-class strings that image links are matched by.
 */
package images

/** The image density bucket and device class that image requests name, from the screen's metrics. */
object DeviceParams {
    /** The density bucket of a screen of [density] (pixels per dp): "1x", "1.5x", "2x", "3x" or "4x". */
    fun imageDensity(density: Float): String = when {
        // Each bound is an inclusive upper limit: a density of 1.3 gives "1.5x", 2.5 gives "3x"
        // and anything above 3 gives "4x".
        density <= 1f -> "1x"
        density <= 1.5f -> "1.5x"
        density <= 2f -> "2x"
        density <= 3f -> "3x"
        else -> "4x"
    }

    /** "phone" below 600dp of width, "tablet" from there on. */
    fun deviceClass(widthDp: Int): String = if (widthDp < 600) "phone" else "tablet"
}
